// Stands in for the string helper that R8 outlined into android.support.v4.media (support library, shrunk build).
package android.support.v4.media;

public final class a_2 {
    public static String c(String first, String second, String third) {
        return first + second + third;
    }
}
