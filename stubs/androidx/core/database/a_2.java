// Stands in for the string helpers that R8 outlined into androidx.core.database (AndroidX Core, shrunk build).
package androidx.core.database;

public final class a_2 {
    public static String b(String first, String second) {
        return first + second;
    }

    public static StringBuilder e(String start) {
        return new StringBuilder(start);
    }
}
