// Stand-in for Minecraft 1.20.1's BlockHitResult: only passed along to Block.use.
package net.minecraft.world.phys;

public class BlockHitResult {
}
