// Stand-in for Minecraft's GameTestRegistry: turns a class's @GameTest methods into TestFunctions (NeoForge template rules).
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

public class GameTestRegistry {
    /** The @GameTest methods of the class, by method name. Template "t" becomes "<holder>:<class>.t", or
     *  "<holder>:t" under @PrefixGameTestTemplate(false). */
    public static List<TestFunction> forClass(Class<?> testClass) {
        GameTestHolder holder = testClass.getAnnotation(GameTestHolder.class);
        String namespace = holder != null ? holder.value() : "minecraft";
        String className = testClass.getSimpleName().toLowerCase(Locale.ROOT);
        List<TestFunction> tests = new ArrayList<>();
        Method[] methods = testClass.getDeclaredMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            GameTest test = method.getAnnotation(GameTest.class);
            if (test == null) {
                continue;
            }
            PrefixGameTestTemplate prefix = method.isAnnotationPresent(PrefixGameTestTemplate.class)
                    ? method.getAnnotation(PrefixGameTestTemplate.class) : testClass.getAnnotation(PrefixGameTestTemplate.class);
            String methodName = method.getName().toLowerCase(Locale.ROOT);
            String template = test.template().isEmpty() ? methodName : test.template();
            if (prefix == null || prefix.value()) {
                template = className + "." + template;
            }
            String structure = template.contains(":") ? template : namespace + ":" + template;
            // Only the batch, names, structure and timeout go into the TestFunction; required()
            // and the annotation's other settings, which the game's registry passes on, are
            // dropped.
            tests.add(new TestFunction(test.batch(), className + "." + methodName, structure, test.timeoutTicks(),
                    invoker(testClass, method)));
        }
        return tests;
    }

    private static Consumer<GameTestHelper> invoker(Class<?> testClass, Method method) {
        return helper -> {
            try {
                method.invoke(Modifier.isStatic(method.getModifiers()) ? null : testClass.getConstructor().newInstance(), helper);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        };
    }
}
