/*
 * libmm: the memory chunks behind com.obtetix.lib.memory.AllocateMem.
 *
 * getChunkByteSize() is the size of one chunk. allocateAndFillChunk() allocates one chunk and
 * writes every page of it, so the memory is really committed (an untouched malloc would only
 * reserve address space), and returns its address, or 0 when the allocation fails.
 * freeChunk(address) gives a chunk back; 0 is ignored. Addresses travel through Java as jlong.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define CHUNK_BYTES (100L * 1000L * 1000L)

JNIEXPORT jlong JNICALL
Java_com_obtetix_lib_memory_AllocateMem_getChunkByteSize(JNIEnv *env, jobject thiz) {
    (void) env;
    (void) thiz;
    return (jlong) CHUNK_BYTES;
}

JNIEXPORT jlong JNICALL
Java_com_obtetix_lib_memory_AllocateMem_allocateAndFillChunk(JNIEnv *env, jobject thiz) {
    (void) env;
    (void) thiz;
    void *chunk = malloc((size_t) CHUNK_BYTES);
    if (chunk == NULL) {
        return 0;
    }
    /* Non-zero filling, so no page stays shared with the kernel's zero page. */
    memset(chunk, 0x5A, (size_t) CHUNK_BYTES);
    return (jlong) (intptr_t) chunk;
}

JNIEXPORT void JNICALL
Java_com_obtetix_lib_memory_AllocateMem_freeChunk(JNIEnv *env, jobject thiz, jlong start) {
    (void) env;
    (void) thiz;
    if (start != 0) {
        free((void *) (intptr_t) start);
    }
}
