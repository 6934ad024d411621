// Stand-in for RCT (trainer type): written from this addon's calls, not the real source.
package com.gitlab.srcmc.rctmod.api.data.pack;

public record TrainerType(String id) {
}
