package android.app.wallpaper;

/**
 * Only a name, for the host: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in
 * its signatures, which SDK 35's android-all lacks, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}
