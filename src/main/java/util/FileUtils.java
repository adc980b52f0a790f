package util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import util.common.Constants;

/**
 * 图片文件工具
 */
public class FileUtils {

    /**
     * 把图片以 JPEG 存到 Constants.IMAGEPATH 下，文件名为 picName（如服务器分配的图片名）
     *
     * @return 保存后的完整路径
     * @throws IOException 目录建不起来或写入失败
     */
    public static String saveBitmap(Bitmap bm, String picName) throws IOException {
        File dir = new File(Constants.IMAGEPATH);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("不能创建目录: " + dir);
        }
        File f = new File(dir, picName);
        FileOutputStream out = new FileOutputStream(f);
        try {
            if (!bm.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("图片保存失败: " + f);
            }
            out.flush();
        } finally {
            out.close();
        }
        return f.getPath();
    }
}
