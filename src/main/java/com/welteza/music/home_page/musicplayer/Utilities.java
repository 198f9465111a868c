package com.welteza.music.home_page.musicplayer;

/**
 * Time and progress conversions for the player's labels and seek bar.
 */
public class Utilities {

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return hours + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        }
        return minutes + ":" + String.format("%02d", seconds);
    }

    /**
     * The position as a whole percentage of the length, 0 to 100; 0 while the length is unknown.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        long percentage = currentDuration * 100 / totalDuration;
        return (int) Math.max(0, Math.min(100, percentage));
    }

    /**
     * A seek bar percentage (0 to 100) as a position in milliseconds of the given length.
     */
    public int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}
