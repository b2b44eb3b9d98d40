/*
 * Stand-in for libsqlcipher_android, loaded by the encrypted database helper before it opens the
 * database. The SQLCipher engine itself cannot run on the JVM, so this library is empty.
 */
int sqlcipher_android_stand_in;
