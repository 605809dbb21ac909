package com.norvania.dianjin.cache;

import java.io.File;
import java.util.Comparator;

/**
 * Compares files by their last-modified time: 1 if the first is newer,
 * 0 if equal, -1 if older.
 */
final class FileTimeComparator implements Comparator
{
    /**
     * The cache argument is ignored; ordering depends only on the files.
     */
    private FileTimeComparator(ImageFileCache cache){}
    
    FileTimeComparator(ImageFileCache cache, byte b)
    {
        this(cache);
    }
    
    @Override
    public final int compare(Object obj1, Object obj2)
    {
        // Both arguments must be File objects, otherwise the casts throw ClassCastException.
        File file1 = (File) obj1;
        File file2 = (File) obj2;
        // Ascending by modification time, so a sort puts the oldest files first.
        return (file1.lastModified() > file2.lastModified()) ? 1 : 
            ((file1.lastModified() == file2.lastModified()) ? 0 : -1);
    }
}
