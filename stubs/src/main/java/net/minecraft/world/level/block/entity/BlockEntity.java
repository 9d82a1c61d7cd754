// Stand-in for Minecraft's BlockEntity: the data a block keeps beyond its state, with the components it takes
// from the item it is placed from and gives to the item it drops as.
package net.minecraft.world.level.block.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public abstract class BlockEntity implements AttachmentTarget {
	protected final BlockPos worldPosition;
	private BlockState blockState;
	protected @Nullable Level level;
	private DataComponentMap components = DataComponentMap.EMPTY;
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

	protected BlockEntity(BlockPos pos, BlockState state) {
		this.worldPosition = pos.immutable();
		this.blockState = state;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	public BlockState getBlockState() {
		return blockState;
	}

	public void setBlockState(BlockState state) {
		this.blockState = state;
	}

	public @Nullable Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	/** The block entity's data changed: its chunk is to be saved. */
	public void setChanged() {
		if (level != null) level.getChunkAt(worldPosition).markUnsaved();
	}

	public DataComponentMap components() {
		return components;
	}

	public void setComponents(DataComponentMap components) {
		this.components = components;
	}

	/** The block is about to be removed; what it holds may spill into the world. */
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
	}

	/** Adds the components that live in the block entity's own fields (name, contents, ...). */
	protected void collectImplicitComponents(DataComponentMap.Builder builder) {
	}

	/** Takes the components that live in the block entity's own fields, reading them through {@code from}. */
	protected void applyImplicitComponents(DataComponentGetter from) {
	}

	/** The components an item of this block entity carries: the kept ones and the implicit ones. */
	public final DataComponentMap collectComponents() {
		DataComponentMap.Builder builder = DataComponentMap.builder().addAll(components);
		collectImplicitComponents(builder);
		return builder.build();
	}

	/** Takes the stack's components: the implicit ones into the fields, the others the stack adds are kept. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public final void applyComponentsFromItemStack(ItemStack stack) {
		DataComponentMap all = stack.getComponents();
		Set<DataComponentType<?>> read = new HashSet<>();
		applyImplicitComponents(new DataComponentGetter() {
			@Override
			public <T> @Nullable T get(DataComponentType<? extends T> type) {
				read.add(type);
				return all.get(type);
			}
		});
		DataComponentMap.Builder kept = DataComponentMap.builder();
		stack.getComponentsPatch().entries().forEach((type, value) -> {
			if (!read.contains(type) && value.isPresent()) kept.set((DataComponentType) type, value.get());
		});
		components = kept.build();
		setChanged();
	}

	@Override
	public Map<AttachmentType<?>, Object> fabric_attachments() {
		return attachments;
	}

	/** Persistent attachments are saved with the chunk, so changing one marks the block entity changed. */
	@Override
	public <A> @Nullable A setAttached(AttachmentType<A> type, @Nullable A value) {
		A former = AttachmentTarget.super.setAttached(type, value);
		if (type.isPersistent()) setChanged();
		return former;
	}

	/** Reads components one type at a time. */
	public interface DataComponentGetter {
		<T> @Nullable T get(DataComponentType<? extends T> type);
	}
}
