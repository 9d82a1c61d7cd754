// Stand-in for Minecraft's BlockPos: the integer position of a block.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

public final class BlockPos implements Comparable<BlockPos> {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	/**
	 * A list of other than three numbers is not turned into an error as in the game: fewer throw,
	 * extras are dropped.
	 */
	public static final Codec<BlockPos> CODEC = Codec.INT.listOf()
		.xmap(xyz -> new BlockPos(xyz.get(0), xyz.get(1), xyz.get(2)), pos -> List.of(pos.x, pos.y, pos.z));
	/**
	 * Writes three ints, twelve bytes, where the game packs the position into one long.
	 */
	public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = StreamCodec.of(
		(buf, pos) -> buf.writeInt(pos.x).writeInt(pos.y).writeInt(pos.z),
		buf -> new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()));

	private final int x;
	private final int y;
	private final int z;

	public BlockPos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static BlockPos min(BlockPos a, BlockPos b) {
		return new BlockPos(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z));
	}

	public static BlockPos max(BlockPos a, BlockPos b) {
		return new BlockPos(Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z));
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public BlockPos immutable() {
		return this;
	}

	public BlockPos offset(int dx, int dy, int dz) {
		return new BlockPos(x + dx, y + dy, z + dz);
	}

	public BlockPos relative(Direction direction) {
		return offset(direction.getStepX(), direction.getStepY(), direction.getStepZ());
	}

	public BlockPos east() {
		return offset(1, 0, 0);
	}

	public BlockPos west() {
		return offset(-1, 0, 0);
	}

	public double distToCenterSqr(double px, double py, double pz) {
		double dx = x + 0.5 - px;
		double dy = y + 0.5 - py;
		double dz = z + 0.5 - pz;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distToCenterSqr(Vec3 position) {
		return distToCenterSqr(position.x, position.y, position.z);
	}

	public Vec3 getCenter() {
		return new Vec3(x + 0.5, y + 0.5, z + 0.5);
	}

	@Override
	public int compareTo(BlockPos other) {
		if (y != other.y) return y - other.y;
		return z != other.z ? z - other.z : x - other.x;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}

	@Override
	public String toString() {
		return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
	}
}
