// Stand-in for the Luban image compressor (top.zibin:Luban): which paths are compressed at all.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
