// Stand-in for Luban's OnCompressListener (top.zibin.luban): the callbacks of one compression,
// all on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    /** Before the work starts. */
    void onStart();

    /** The compressed file (or the source itself when it is already small enough). */
    void onSuccess(File file);

    void onError(Throwable e);
}
