// Stand-in for Fabric API's PacketSender (the real one can't be had here); the loopback hands none.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
