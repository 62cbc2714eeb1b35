/*
 * Declares an empty interface; one MusicBaseCourseModel constructor accepts it.
 */
package com.almeza.piano.module.music_course;

public interface MusicBaseCourseMarker {
}
