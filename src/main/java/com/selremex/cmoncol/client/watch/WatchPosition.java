package com.selremex.cmoncol.client.watch;

/**
 * Supported screen anchors where the watch can be placed on the GUI HUD.
 */
public enum WatchPosition {
    TOP_CENTER("Top Center"),
    TOP_RIGHT("Top Right"),
    TOP_LEFT("Top Left"),
    BOTTOM_RIGHT("Bottom Right"),
    BOTTOM_LEFT("Bottom Left");

    public final String displayName;

    WatchPosition(String displayName) {
        this.displayName = displayName;
    }

    public WatchPosition next() {
        WatchPosition[] vals = values();
        return vals[(this.ordinal() + 1) % vals.length];
    }

    /**
     * Calculates dynamic X offset mapping based on screen bounds.
     *
     * @param screenWidth   Screen width
     * @param screenHeight  Screen height
     * @param toastWidth    Toast pixel width
     * @param toastHeight   Toast pixel height
     * @return X coordinate value
     */
    public int getX(int screenWidth, int screenHeight, int toastWidth, int toastHeight) {
        // TOP_CENTER is centred horizontally. The other anchors keep a 14px margin from their
        // side; for example, with width 400 and toast 210, TOP_RIGHT gives 176.
        return switch (this) {
            case TOP_CENTER -> (screenWidth - toastWidth) / 2;
            case TOP_RIGHT, BOTTOM_RIGHT -> screenWidth - toastWidth - 14;
            case TOP_LEFT, BOTTOM_LEFT -> 14;
        };
    }

    /**
     * Calculates dynamic Y offset mapping and smooth slide animations.
     *
     * @param screenWidth   Screen width
     * @param screenHeight  Screen height
     * @param toastWidth    Toast pixel width
     * @param toastHeight   Toast pixel height
     * @param animProgress  Interpolation progress curve [0.0 to 1.0]
     * @return Y coordinate interpolation point
     */
    public int getY(int screenWidth, int screenHeight, int toastWidth, int toastHeight, float animProgress) {
        // animProgress 0 gives the off-screen start and 1 gives the resting spot. Bottom anchors
        // rise from 10px below the screen to 14px above its edge: with height 240 and toast 56,
        // they move from 250 to 170. All other anchors drop from fully above the screen to y 12.
        switch (this) {
            case BOTTOM_RIGHT, BOTTOM_LEFT -> {
                int targetY = screenHeight - toastHeight - 14;
                int startY = screenHeight + 10;
                // The cast truncates toward zero.
                return (int) (startY + (targetY - startY) * animProgress);
            }
            default -> {
                int targetY = 12;
                int startY = -toastHeight - 10;
                return (int) (startY + (targetY - startY) * animProgress);
            }
        }
    }
}
