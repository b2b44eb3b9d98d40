/*
 * Stand-in for libffmpeg, which the decoder libraries load first. The stand-in decoders need
 * nothing from it, so it is empty.
 */
int ffmpeg_stand_in;
