package de.welvivio.nonsuckingchestaccess.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Asks the server for the recipe-book items; only answered while the player uses the recipe supply. */
public record RequestRecipeItemsPayload() implements CustomPacketPayload {

    /**
     * The namespace and path must be the same on client and server. The receiver is looked up by
     * this id.
     */
    public static final Type<RequestRecipeItemsPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("nonsuckingchestaccess", "request_recipe_items"));

    /**
     * The request carries no data. The unit codec writes nothing, and every decode yields the same
     * empty record.
     */
    public static final StreamCodec<ByteBuf, RequestRecipeItemsPayload> STREAM_CODEC =
            StreamCodec.unit(new RequestRecipeItemsPayload());

    @Override
    public Type<RequestRecipeItemsPayload> type() {
        return TYPE;
    }
}
