package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中待上传的图片：bmp 为处理后的图片，drr 为保存后的文件路径（两者下标一一对应）。
 * 两个表是静态的，各界面在 onDestroy 里清空。
 */
public class Bimp {

    /** 图片的最大边长（像素），更大的图片按 2 的幂缩小 */
    private static final int MAX_SIDE = 1000;

    public static List<Bitmap> bmp = new ArrayList<Bitmap>();

    public static List<String> drr = new ArrayList<String>();

    /**
     * 读入 path 处的图片，宽高都缩到 MAX_SIDE 以内，避免大图占满内存
     *
     * @throws IOException 文件不存在或不是图片
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("不能读取图片: " + path);
        }
        int sampleSize = 1;
        while ((options.outWidth / sampleSize) > MAX_SIDE
                || (options.outHeight / sampleSize) > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("不能读取图片: " + path);
        }
        return bitmap;
    }
}
