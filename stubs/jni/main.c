/*
 * Stand-in for the game's native library: the game's side of XlabHelper.showRewardVideoAdImpl,
 * which hands the reward result to the native XlabHelper.rewarded. It prints the result.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_gallavik_XlabHelper_rewarded(JNIEnv *env, jclass clazz, jboolean isReward) {
    printf("Game: rewarded(%s)\n", isReward ? "true" : "false");
    fflush(stdout);
}
