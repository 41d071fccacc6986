/*
 * Builds a readable signature string for a constructor; it has only static members and cannot be
 * instantiated.
 */
package reflection;

import java.lang.reflect.Constructor;

import app.path.GameUtils;

/**
 * Reflection helpers for messages about constructors.
 */
public final class ReflectionSupport {
    public static GameUtils helper;

    private ReflectionSupport() {
    }

    /** "pkg.Type(int, java.lang.String)" for a constructor of Type with those parameters. */
    public static String describe(Constructor constructor) {
        // getName gives the binary name, so a nested type shows as Outer$Inner; parameters use
        // simple names, so an (int, String) constructor gives "pkg.Type(int, String)" and one with
        // no parameters gives "pkg.Type()".
        StringBuilder builder = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class[] parameters = constructor.getParameterTypes();
        for (int i = 0; i < parameters.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(parameters[i].getSimpleName());
        }
        return builder.append(')').toString();
    }
}
