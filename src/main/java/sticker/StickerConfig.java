/*
 * Gson fills the private fields by reflection, so each field name must match its JSON key; the
 * getters only read the values back and nothing is validated. A missing key leaves 0 for numbers
 * and null for frame, rotationSettings and fonts, and callers get those defaults.
 */
package sticker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * One text style, read by Gson from style/&lt;cat&gt;/&lt;cat&gt;.json. The name is
 * "&lt;cat&gt;/&lt;cat&gt;&lt;i&gt;", so a background image is style/&lt;name&gt;d.png.
 */
public class StickerConfig {
    private String name;
    private Style style;

    public String getName() {
        return name;
    }

    public Style getStyle() {
        return style;
    }

    public static class Style {
        private int lineMode;
        private int orientation;
        private Frame frame;
        private int alignment;
        private int backgroundMode;
        private int verticalFirstLine;
        private int layoutType;
        private int accent;
        private int separator;
        private RotationSettings rotationSettings;
        /** Font paths under assets/style/. */
        private List<String> fonts;

        public int getLineMode() {
            return lineMode;
        }

        public int getOrientation() {
            return orientation;
        }

        public Frame getFrame() {
            return frame;
        }

        public int getAlignment() {
            return alignment;
        }

        public int getBackgroundMode() {
            return backgroundMode;
        }

        public int getVerticalFirstLine() {
            return verticalFirstLine;
        }

        public int getLayoutType() {
            return layoutType;
        }

        public int getAccent() {
            return accent;
        }

        public int getSeparator() {
            return separator;
        }

        public RotationSettings getRotationSettings() {
            return rotationSettings;
        }

        /**
         * A random font of this style that is not in the comma-separated exclude list (null or ""
         * excludes none); when every font is excluded, any of them.
         */
        public String pickFont(String exclude) {
            // Works on a copy, so removeAll never changes the style's own list; a null fonts list
            // throws NullPointerException here.
            List<String> candidates = new ArrayList<>(fonts);
            if (exclude != null) {
                // Names must match exactly and are not trimmed: "a, b" excludes "a" and " b" but
                // not "b". An empty exclude splits to one empty string, which matches no font.
                candidates.removeAll(Arrays.asList(exclude.split(",")));
            }
            if (candidates.isEmpty()) {
                // Falls back to every font; if fonts itself is empty, nextInt(0) throws
                // IllegalArgumentException.
                candidates = fonts;
            }
            // Example: fonts [x, y, z] with exclude "y" leaves [x, z], each picked with chance one
            // half. A new Random is made on every call.
            return candidates.get(new Random().nextInt(candidates.size()));
        }
    }

    /**
     * The frame settings as stored; frameColor stays the JSON string, and nothing here parses it.
     */
    public static class Frame {
        private int frameType;
        private float frameStrokeWidth;
        private String frameColor;

        public int getFrameType() {
            return frameType;
        }

        public float getFrameStrokeWidth() {
            return frameStrokeWidth;
        }

        public String getFrameColor() {
            return frameColor;
        }
    }

    public static class RotationSettings {
        private int rotationMode;
        private float rotationAngle;

        public int getRotationMode() {
            return rotationMode;
        }

        public float getRotationAngle() {
            return rotationAngle;
        }
    }
}
