/*
 * Puts the device under brief memory pressure by allocating a share of the currently available
 * memory in native chunks and then freeing all of it. pressurizedMem posts the work to a single
 * background thread that starts on first use, so requests run one after another and never on the
 * caller's thread. The worker reads available memory through ActivityManager, multiplies it by the
 * requested fraction, and asks native code for chunks until that amount is covered or a chunk
 * fails. Any exception in the worker is swallowed.
 */
package com.obtetix.lib.memory;

import androidx.annotation.NonNull;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;


import java.util.ArrayList;
import java.util.List;

/**
 * 占用和释放内存
 */
public class AllocateMem {
    public static HandlerThread mHandlerThread;
    public static Handler mWorkerHandler;
    /**
     * Fraction used by the one-argument pressurizedMem. It stays 0.0 until assigned, and at 0.0
     * that call allocates nothing.
     */
    public static double PRESSURE_PERCENTAGE;//给当前系统实施多少百分比的内存压力

    public static AllocateMem mInstance;

    static {
        // The native methods below need the mm library, which is loaded when the class is first
        // initialized.
        System.loadLibrary("mm");
    }

    /**
     * Returns a handle to a filled chunk, or 0 when allocation fails; the loop below stops on 0.
     */
    public native long allocateAndFillChunk();

    public native void freeChunk(long start);

    public native long getChunkByteSize();

    private long getCurFreeMem(@NonNull Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am!=null){
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.availMem;
        }
        // Without an ActivityManager the free memory counts as one byte, so almost nothing is
        // allocated.
        return 1;
    }

    public synchronized static AllocateMem getInstance(){
        if(mInstance==null){
            mInstance=new AllocateMem();
        }
        return mInstance;
    }

    private Handler getWorkerHandler(){
        if(mHandlerThread==null){
            mHandlerThread=new HandlerThread(AllocateMem.class.getName());
            mHandlerThread.start();
            mWorkerHandler=new Handler(mHandlerThread.getLooper());
        }
        return mWorkerHandler;
    }

    private void pressurizedMemInner(@NonNull Context ctx,double percentage) throws  Exception{// 实施内存压力
        double leftMemBytes = getCurFreeMem(ctx);
        // For example, 2,000,000,000 bytes available at 0.3 gives 600,000,000 bytes to hold.
        double allocateMem = leftMemBytes * percentage;// 计算要占用多少内存
        List<Long> allocateList = new ArrayList<>();
        long chunkSize = getChunkByteSize();
        // Kept as a double. The loop runs while it is above zero, so a partial chunk rounds up:
        // 2.5 gives three passes (2.5, 1.5, 0.5).
        double allocCount = allocateMem/chunkSize;
        while(allocCount>0){// 按块占用内存
            long chunk = allocateAndFillChunk();
            if(chunk == 0) break;// 分配失败则停止
            allocateList.add(chunk);
            allocCount--;
        }
        // Frees every chunk in allocation order once allocating stops, so the memory is held only
        // for the span of this call.
        while(allocateList.size()>0){// 释放所有占用内存
            Long chunk = allocateList.remove(0);
            freeChunk(chunk);
        }
    }

    public void pressurizedMem(@NonNull Context ctx) {
        pressurizedMem(ctx, PRESSURE_PERCENTAGE);
    }

    public void pressurizedMem(@NonNull final Context ctx,final double percentage){
        // The work is posted to the single worker looper, so calls made at the same time queue up
        // rather than overlap.
        getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    pressurizedMemInner(ctx,percentage);
                }catch (Exception e){
                }
            }
        });
    }
}
