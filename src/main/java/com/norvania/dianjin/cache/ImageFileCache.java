package com.norvania.dianjin.cache;

/**
 * 图片的文件缓存（FileTimeComparator 按修改时间为它的文件排序）。
 */
public class ImageFileCache
{
}
