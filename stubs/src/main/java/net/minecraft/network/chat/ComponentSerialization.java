// Stand-in for Minecraft's ComponentSerialization: components as JSON, on the network and in saved data.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.chat.contents.TranslatableContents;

public final class ComponentSerialization {
	/**
	 * Saved as one JSON string, where the game's codec encodes the component's structure directly.
	 */
	public static final Codec<Component> CODEC = Codec.STRING.xmap(ComponentSerialization::fromJson, ComponentSerialization::toJson);
	/**
	 * The network form is a JSON string capped at 32767 characters, where the game sends
	 * components as NBT.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of(
		(buf, component) -> ByteBufCodecs.STRING_UTF8.encode(buf, toJson(component)),
		buf -> fromJson(ByteBufCodecs.STRING_UTF8.decode(buf)));

	private ComponentSerialization() {
	}

	public static String toJson(Component component) {
		return toTree(component).toString();
	}

	public static Component fromJson(String json) {
		return fromTree(JsonParser.parseString(json).getAsJsonObject());
	}

	private static JsonObject toTree(Component component) {
		JsonObject json = new JsonObject();
		if (component.getContents() instanceof TranslatableContents translatable) {
			json.addProperty("translate", translatable.getKey());
			JsonArray with = new JsonArray();
			for (Object arg : translatable.getArgs()) {
				if (arg instanceof Component argument) with.add(toTree(argument));
				else with.add(String.valueOf(arg));
			}
			if (!with.isEmpty()) json.add("with", with);
		} else {
			json.addProperty("text", component.getContents().text());
		}
		Style style = component.getStyle();
		// The colour goes out as a number; the game writes a colour name or a hex string.
		if (style.color() != null) json.addProperty("color", style.color());
		if (style.bold()) json.addProperty("bold", true);
		if (style.italic()) json.addProperty("italic", true);
		if (style.underlined()) json.addProperty("underlined", true);
		if (!component.getSiblings().isEmpty()) {
			JsonArray extra = new JsonArray();
			component.getSiblings().forEach(sibling -> extra.add(toTree(sibling)));
			json.add("extra", extra);
		}
		return json;
	}

	private static MutableComponent fromTree(JsonObject json) {
		MutableComponent component;
		if (json.has("translate")) {
			List<Object> args = new ArrayList<>();
			if (json.has("with")) {
				for (JsonElement arg : json.getAsJsonArray("with")) {
					args.add(arg.isJsonObject() ? fromTree(arg.getAsJsonObject()) : arg.getAsString());
				}
			}
			component = Component.translatable(json.get("translate").getAsString(), args.toArray());
		} else {
			component = Component.literal(json.get("text").getAsString());
		}
		component.setStyle(new Style(json.has("color") ? json.get("color").getAsInt() : null, json.has("bold"),
			json.has("italic"), json.has("underlined")));
		if (json.has("extra")) {
			json.getAsJsonArray("extra").forEach(sibling -> component.append(fromTree(sibling.getAsJsonObject())));
		}
		return component;
	}
}
