// Stand-in for NeoForge FML (mod bus event marker): written from this addon's calls, not the real source.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
