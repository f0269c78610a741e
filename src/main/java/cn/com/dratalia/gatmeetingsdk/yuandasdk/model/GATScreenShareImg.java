/*
 * Holds one captured screen image as packed RGB ints; getRGBDat reuses the array when its length
 * already equals the requested size.
 */
package cn.com.dratalia.gatmeetingsdk.yuandasdk.model;

/**
 * GATScreenShareImg
 * 捕获屏幕图片
 */

public class GATScreenShareImg {
    public int rgbWidth;      //捕获屏幕宽度
    public int rgbHeight;     //捕获屏幕高度
    public int[] rgbDat;      //rgb 格式捕获图片;

    private int[] getRGBDat(int size){
        if(rgbDat==null || rgbDat.length!=size)
            rgbDat=new int[size];
        return rgbDat;
    }

}
