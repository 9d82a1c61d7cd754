// Stand-in for Mixin's transformer: a Java agent that weaves the mixin configs the mods' fabric.mod.json files name
// into the game's classes as they load - @Accessor, @Invoker, @Shadow and @Inject at HEAD, TAIL and RETURN, with
// CallbackInfo(Returnable) and cancellable. A mixin that cannot be applied stops the game, as a required one does.
package org.spongepowered.asm.mixin.transformer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class MixinWeaver implements ClassFileTransformer, Opcodes {
	private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
	private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
	private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
	private static final String INVOKER = "Lorg/spongepowered/asm/mixin/gen/Invoker;";
	private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
	private static final String REDIRECT = "Lorg/spongepowered/asm/mixin/injection/Redirect;";
	private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
	private static final String CALLBACK_INFO_RETURNABLE = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";

	private static volatile boolean active;

	/** The mixins of every config, by the internal name of the class they go into. */
	private final Map<String, List<ClassNode>> byTarget;

	private MixinWeaver(Map<String, List<ClassNode>> byTarget) {
		this.byTarget = byTarget;
	}

	public static void premain(String arguments, Instrumentation instrumentation) throws IOException {
		instrumentation.addTransformer(new MixinWeaver(readConfigs(ClassLoader.getSystemClassLoader())));
		active = true;
	}

	/** Whether the game runs with the weaver. */
	public static boolean isActive() {
		return active;
	}

	private static Map<String, List<ClassNode>> readConfigs(ClassLoader loader) throws IOException {
		Map<String, List<ClassNode>> byTarget = new HashMap<>();
		for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
			JsonObject modJson = parse(mod.openStream());
			if (!modJson.has("mixins")) continue;
			for (JsonElement entry : modJson.getAsJsonArray("mixins")) {
				String configName = entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString();
				InputStream configStream = loader.getResourceAsStream(configName);
				if (configStream == null) throw new IOException("No mixin config " + configName);
				JsonObject config = parse(configStream);
				String pkg = config.get("package").getAsString();
				// Client and server lists are woven alike on either side, and an entry's
				// environment, a config's required flag and its other keys are not read; Mixin
				// applies each list only in its own environment.
				for (String side : List.of("mixins", "client", "server")) {
					if (!config.has(side)) continue;
					for (JsonElement mixinName : config.getAsJsonArray(side)) {
						ClassNode mixin = read(loader, (pkg + "." + mixinName.getAsString()).replace('.', '/'));
						AnnotationNode annotation = annotation(mixin.invisibleAnnotations, MIXIN);
						if (annotation == null) throw new IOException(mixin.name + " has no @Mixin");
						// Only the value attribute is read: targets named by string in the targets
						// attribute, which Mixin also accepts, are never woven.
						for (Type target : MixinWeaver.<List<Type>>value(annotation, "value", List.of())) {
							byTarget.computeIfAbsent(target.getInternalName(), name -> new ArrayList<>()).add(mixin);
						}
					}
				}
			}
		}
		return byTarget;
	}

	private static JsonObject parse(InputStream in) throws IOException {
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	private static ClassNode read(ClassLoader loader, String internalName) throws IOException {
		try (InputStream in = loader.getResourceAsStream(internalName + ".class")) {
			if (in == null) throw new IOException("No class " + internalName);
			ClassNode node = new ClassNode();
			new ClassReader(in).accept(node, 0);
			return node;
		}
	}

	@Override
	public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
		List<ClassNode> mixins = name == null ? null : byTarget.get(name);
		if (mixins == null) return null;
		try {
			ClassNode target = new ClassNode();
			new ClassReader(bytes).accept(target, 0);
			// Mixins go in in the order read, with no sorting by priority as Mixin does.
			for (ClassNode mixin : mixins) {
				if ((mixin.access & ACC_INTERFACE) != 0) weaveInterface(target, mixin);
				else weaveClass(target, mixin);
			}
			ClassWriter writer = new HierarchyWriter(loader == null ? ClassLoader.getSystemClassLoader() : loader);
			target.accept(writer);
			return writer.toByteArray();
		} catch (Throwable failure) {
			System.err.println("Mixins could not be applied to " + name);
			failure.printStackTrace();
			Runtime.getRuntime().halt(1);
			return null;
		}
	}

	/** An accessor or invoker interface: the target implements it. */
	private static void weaveInterface(ClassNode target, ClassNode mixin) {
		target.interfaces.add(mixin.name);
		for (MethodNode method : mixin.methods) {
			AnnotationNode accessor = annotation(method.invisibleAnnotations, ACCESSOR);
			AnnotationNode invoker = annotation(method.invisibleAnnotations, INVOKER);
			// Each accessor and invoker becomes a public instance method working on this, so a
			// static one, which Mixin supports for static fields and methods, is not handled.
			MethodNode made = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
			Type[] arguments = Type.getArgumentTypes(method.desc);
			Type returned = Type.getReturnType(method.desc);
			InsnList code = made.instructions;
			if (accessor != null) {
				FieldNode field = field(target, named(accessor, method.name, "get", "is", "set"));
				code.add(new VarInsnNode(ALOAD, 0));
				if (returned.equals(Type.VOID_TYPE)) {
					code.add(new VarInsnNode(arguments[0].getOpcode(ILOAD), 1));
					if (!arguments[0].getDescriptor().equals(field.desc)) code.add(new TypeInsnNode(CHECKCAST, Type.getType(field.desc).getInternalName()));
					code.add(new FieldInsnNode(PUTFIELD, target.name, field.name, field.desc));
				} else {
					code.add(new FieldInsnNode(GETFIELD, target.name, field.name, field.desc));
				}
			} else if (invoker != null) {
				MethodNode called = method(target, named(invoker, method.name, "call", "invoke"), method.desc);
				code.add(new VarInsnNode(ALOAD, 0));
				loadArguments(code, arguments, 1);
				int opcode = (called.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL;
				code.add(new MethodInsnNode(opcode, target.name, called.name, called.desc, false));
			} else {
				throw new IllegalStateException(mixin.name + "." + method.name + " is neither accessor nor invoker");
			}
			code.add(new InsnNode(returned.getOpcode(IRETURN)));
			target.methods.add(made);
		}
	}

	/** A mixin class: its own members are copied in, with its name read as the target's; injections are wired. */
	private static void weaveClass(ClassNode target, ClassNode mixin) {
		ClassNode renamed = new ClassNode();
		mixin.accept(new ClassRemapper(renamed, new SimpleRemapper(mixin.name, target.name)));
		for (FieldNode field : renamed.fields) {
			if (annotation(field.visibleAnnotations, SHADOW) == null && annotation(field.invisibleAnnotations, SHADOW) == null) {
				target.fields.add(field);
			}
		}
		for (MethodNode method : renamed.methods) {
			// Constructors and static initializers of the mixin are skipped, so its field initial
			// values are lost, where Mixin merges them into the target's.
			if (method.name.startsWith("<") || (method.access & ACC_ABSTRACT) != 0
				|| annotation(method.invisibleAnnotations, SHADOW) != null) continue;
			// Handlers keep their own names here; Mixin gives injected handlers unique names so
			// that mixins cannot clash.
			target.methods.add(method);
			AnnotationNode inject = annotation(method.invisibleAnnotations, INJECT);
			if (inject != null) inject(target, method, inject);
			AnnotationNode redirect = annotation(method.invisibleAnnotations, REDIRECT);
			if (redirect != null) redirect(target, method, redirect);
		}
	}

	/** Every call of the @At's target in the named methods is replaced by a call of the handler, with the same values. */
	private static void redirect(ClassNode target, MethodNode handler, AnnotationNode redirect) {
		String called = value(MixinWeaver.<AnnotationNode>value(redirect, "at", null), "target", "");
		int nameStart = called.indexOf(';') + 1;
		String owner = called.substring(1, nameStart - 1);
		String name = called.substring(nameStart, called.indexOf('('));
		String desc = called.substring(called.indexOf('('));
		int replaced = 0;
		for (String wanted : MixinWeaver.<List<String>>value(redirect, "method", List.of())) {
			for (MethodNode method : target.methods) {
				if (method == handler || !(method.name.equals(wanted) || (method.name + method.desc).equals(wanted))) continue;
				for (AbstractInsnNode insn : method.instructions.toArray()) {
					if (!(insn instanceof MethodInsnNode call) || !call.owner.equals(owner) || !call.name.equals(name) || !call.desc.equals(desc)) continue;
					boolean receiver = call.getOpcode() != INVOKESTATIC;
					Type[] arguments = Type.getArgumentTypes(desc);
					InsnList code = new InsnList();
					int[] locals = new int[arguments.length];
					for (int index = arguments.length - 1; index >= 0; index--) {
						locals[index] = method.maxLocals;
						method.maxLocals += arguments[index].getSize();
						code.add(new VarInsnNode(arguments[index].getOpcode(ISTORE), locals[index]));
					}
					int receiverLocal = method.maxLocals++;
					if (receiver) code.add(new VarInsnNode(ASTORE, receiverLocal));
					boolean isStatic = (handler.access & ACC_STATIC) != 0;
					if (!isStatic) code.add(new VarInsnNode(ALOAD, 0));
					if (receiver) code.add(new VarInsnNode(ALOAD, receiverLocal));
					for (int index = 0; index < arguments.length; index++) code.add(new VarInsnNode(arguments[index].getOpcode(ILOAD), locals[index]));
					int opcode = isStatic ? INVOKESTATIC : (handler.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL;
					code.add(new MethodInsnNode(opcode, target.name, handler.name, handler.desc, false));
					method.instructions.insertBefore(call, code);
					method.instructions.remove(call);
					replaced++;
				}
			}
		}
		if (replaced == 0) throw new IllegalStateException("No call of " + called + " to redirect in " + target.name + " for " + handler.name);
	}

	private static void inject(ClassNode target, MethodNode handler, AnnotationNode inject) {
		boolean cancellable = value(inject, "cancellable", false);
		for (String wanted : MixinWeaver.<List<String>>value(inject, "method", List.of())) {
			List<MethodNode> into = target.methods.stream()
				.filter(method -> method != handler && (method.name.equals(wanted) || (method.name + method.desc).equals(wanted)))
				.toList();
			if (into.isEmpty()) throw new IllegalStateException("No method " + wanted + " in " + target.name + " for " + handler.name);
			for (MethodNode method : into) {
				checkHandler(method, handler);
				for (AnnotationNode at : MixinWeaver.<List<AnnotationNode>>value(inject, "at", List.of())) {
					String where = value(at, "value", "");
					List<AbstractInsnNode> returns = new ArrayList<>();
					for (AbstractInsnNode insn : method.instructions) {
						if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN) returns.add(insn);
					}
					switch (where) {
						case "HEAD" -> method.instructions.insert(call(target, method, handler, cancellable, false));
						case "TAIL" -> method.instructions.insertBefore(returns.getLast(), call(target, method, handler, cancellable, true));
						case "RETURN" -> returns.forEach(insn -> method.instructions.insertBefore(insn, call(target, method, handler, cancellable, true)));
						default -> throw new IllegalStateException("Cannot inject at " + where);
					}
				}
			}
		}
	}

	private static void checkHandler(MethodNode method, MethodNode handler) {
		boolean returns = !Type.getReturnType(method.desc).equals(Type.VOID_TYPE);
		List<Type> expected = new ArrayList<>(List.of(Type.getArgumentTypes(method.desc)));
		expected.add(Type.getObjectType(returns ? CALLBACK_INFO_RETURNABLE : CALLBACK_INFO));
		// The handler must take all of the target's arguments; Mixin also accepts a handler that
		// takes only the callback info.
		if (!expected.equals(List.of(Type.getArgumentTypes(handler.desc))) || ((method.access ^ handler.access) & ACC_STATIC) != 0) {
			throw new IllegalStateException(handler.name + handler.desc + " does not fit " + method.name + method.desc);
		}
	}

	/**
	 * The call of the handler. At a return of a method with a value, the value goes into the callback and what the
	 * callback holds afterwards is returned; elsewhere a cancelled callback returns at once.
	 */
	private static InsnList call(ClassNode target, MethodNode method, MethodNode handler, boolean cancellable, boolean atReturn) {
		boolean isStatic = (method.access & ACC_STATIC) != 0;
		Type returned = Type.getReturnType(method.desc);
		boolean returns = !returned.equals(Type.VOID_TYPE);
		String callback = returns ? CALLBACK_INFO_RETURNABLE : CALLBACK_INFO;
		InsnList code = new InsnList();
		int value = -1;
		if (atReturn && returns) {
			value = method.maxLocals;
			method.maxLocals += returned.getSize();
			code.add(new VarInsnNode(returned.getOpcode(ISTORE), value));
		}
		int info = method.maxLocals++;
		code.add(new TypeInsnNode(NEW, callback));
		code.add(new InsnNode(DUP));
		code.add(new LdcInsnNode(method.name));
		code.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
		if (value >= 0) {
			code.add(new VarInsnNode(returned.getOpcode(ILOAD), value));
			box(code, returned);
			code.add(new MethodInsnNode(INVOKESPECIAL, callback, "<init>", "(Ljava/lang/String;ZLjava/lang/Object;)V", false));
		} else {
			code.add(new MethodInsnNode(INVOKESPECIAL, callback, "<init>", "(Ljava/lang/String;Z)V", false));
		}
		code.add(new VarInsnNode(ASTORE, info));
		if (!isStatic) code.add(new VarInsnNode(ALOAD, 0));
		loadArguments(code, Type.getArgumentTypes(method.desc), isStatic ? 0 : 1);
		code.add(new VarInsnNode(ALOAD, info));
		int opcode = isStatic ? INVOKESTATIC : (handler.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL;
		code.add(new MethodInsnNode(opcode, target.name, handler.name, handler.desc, false));
		if (atReturn && returns) {
			returnValue(code, info, returned);
		} else if (cancellable) {
			LabelNode proceed = new LabelNode();
			code.add(new VarInsnNode(ALOAD, info));
			code.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK_INFO, "isCancelled", "()Z", false));
			code.add(new JumpInsnNode(IFEQ, proceed));
			if (returns) returnValue(code, info, returned);
			code.add(new InsnNode(returned.getOpcode(IRETURN)));
			code.add(proceed);
		}
		return code;
	}

	private static void returnValue(InsnList code, int info, Type returned) {
		code.add(new VarInsnNode(ALOAD, info));
		code.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK_INFO_RETURNABLE, "getReturnValue", "()Ljava/lang/Object;", false));
		unbox(code, returned);
	}

	private static void loadArguments(InsnList code, Type[] arguments, int slot) {
		for (Type argument : arguments) {
			code.add(new VarInsnNode(argument.getOpcode(ILOAD), slot));
			slot += argument.getSize();
		}
	}

	private static Type boxed(Type primitive) {
		return Type.getObjectType(switch (primitive.getSort()) {
			case Type.BOOLEAN -> "java/lang/Boolean";
			case Type.BYTE -> "java/lang/Byte";
			case Type.CHAR -> "java/lang/Character";
			case Type.SHORT -> "java/lang/Short";
			case Type.INT -> "java/lang/Integer";
			case Type.LONG -> "java/lang/Long";
			case Type.FLOAT -> "java/lang/Float";
			default -> "java/lang/Double";
		});
	}

	private static void box(InsnList code, Type type) {
		if (type.getSort() >= Type.ARRAY) return;
		Type box = boxed(type);
		code.add(new MethodInsnNode(INVOKESTATIC, box.getInternalName(), "valueOf", "(" + type.getDescriptor() + ")" + box.getDescriptor(), false));
	}

	private static void unbox(InsnList code, Type type) {
		if (type.getSort() >= Type.ARRAY) {
			code.add(new TypeInsnNode(CHECKCAST, type.getInternalName()));
			return;
		}
		Type box = boxed(type);
		code.add(new TypeInsnNode(CHECKCAST, box.getInternalName()));
		code.add(new MethodInsnNode(INVOKEVIRTUAL, box.getInternalName(), type.getClassName() + "Value", "()" + type.getDescriptor(), false));
	}

	/** The name an accessor or invoker gives, or the one its method's name implies without the prefix. */
	private static String named(AnnotationNode annotation, String methodName, String... prefixes) {
		String given = value(annotation, "value", "");
		if (!given.isEmpty()) return given;
		for (String prefix : prefixes) {
			if (methodName.startsWith(prefix) && methodName.length() > prefix.length()) {
				return Character.toLowerCase(methodName.charAt(prefix.length())) + methodName.substring(prefix.length() + 1);
			}
		}
		return methodName;
	}

	private static FieldNode field(ClassNode target, String name) {
		return target.fields.stream().filter(field -> field.name.equals(name)).findFirst()
			.orElseThrow(() -> new IllegalStateException("No field " + name + " in " + target.name));
	}

	private static MethodNode method(ClassNode target, String name, String desc) {
		return target.methods.stream().filter(method -> method.name.equals(name) && method.desc.equals(desc)).findFirst()
			.orElseThrow(() -> new IllegalStateException("No method " + name + desc + " in " + target.name));
	}

	private static AnnotationNode annotation(List<AnnotationNode> annotations, String desc) {
		if (annotations == null) return null;
		return annotations.stream().filter(annotation -> annotation.desc.equals(desc)).findFirst().orElse(null);
	}

	@SuppressWarnings("unchecked")
	private static <T> T value(AnnotationNode annotation, String name, T fallback) {
		if (annotation.values == null) return fallback;
		for (int index = 0; index < annotation.values.size(); index += 2) {
			if (annotation.values.get(index).equals(name)) return (T) annotation.values.get(index + 1);
		}
		return fallback;
	}

	/** Computes frames from the class files themselves, so that weaving loads no classes. */
	private static final class HierarchyWriter extends ClassWriter {
		private final ClassLoader loader;

		HierarchyWriter(ClassLoader loader) {
			super(COMPUTE_FRAMES);
			this.loader = loader;
		}

		@Override
		protected String getCommonSuperClass(String first, String second) {
			List<String> ancestors = ancestors(first);
			for (String candidate : ancestors(second)) {
				if (ancestors.contains(candidate)) return candidate;
			}
			return "java/lang/Object";
		}

		private List<String> ancestors(String name) {
			List<String> ancestors = new ArrayList<>();
			for (String current = name; current != null; ) {
				ancestors.add(current);
				try (InputStream in = loader.getResourceAsStream(current + ".class")) {
					if (in == null) break;
					ClassReader reader = new ClassReader(in);
					if ((reader.getAccess() & ACC_INTERFACE) != 0) return List.of("java/lang/Object");
					current = reader.getSuperName();
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
			return ancestors;
		}
	}
}
