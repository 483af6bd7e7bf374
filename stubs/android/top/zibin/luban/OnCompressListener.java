// Stand-in for Luban 1.1.x: only the members this app calls.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    /** 开始压缩, 在调用 launch 的线程 */
    void onStart();

    /** 压缩完成, 在主线程 */
    void onSuccess(File file);

    /** 压缩失败, 在主线程 */
    void onError(Throwable e);
}
