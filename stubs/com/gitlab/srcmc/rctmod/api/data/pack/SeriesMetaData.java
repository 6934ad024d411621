// Stand-in for RCT (series metadata): written from this addon's calls, not the real source.
package com.gitlab.srcmc.rctmod.api.data.pack;

public record SeriesMetaData(Text title) {
}
