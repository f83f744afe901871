/*
 * Packs a directory tree into a zip file beside it and unpacks a zip into elearning/elnsql on
 * external storage. One byte buffer serves both directions. Its size is 512 by default and can be
 * set by the constructor or setBufSize. The read count and both zip streams are fields, so one
 * instance should not run two operations at once. Errors in either direction are printed or logged
 * and never rethrown.
 */
package com.teldatia.android.coursedb;

import android.os.Environment;

import com.teldatia.android.util.LogUtilSDcard;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.tools.zip.ZipOutputStream;

public class Zip {
	
	/**
	 * Static, so every instance sees the size set last, while each keeps its own buf.
	 */
	private static int bufSize; //size of bytes
    private byte[] buf;
     
    private int readedBytes;
     
    public Zip(){
        this(512);
    }
     
    public Zip(int bufSize){
        this.bufSize = bufSize;
        this.buf = new byte[this.bufSize];
    }
     
 public void doZip(String zipDirectory) {
 File zipDir = new File(zipDirectory) ; 
 // The archive goes beside the directory, e.g. "/x/course" is written to "/x/course.zip".
 String zipFileName = zipDirectory + ".zip";
 try  {
     zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileName))) ;
	 // Walks the tree recursively, writing every file into the one open stream before it is
	 // closed.
	 handleDir(zipDir, zipOut) ;
     zipOut.close() ; 
 } catch(Exception ioe) {
    ioe.printStackTrace() ;
    try { if (zipOut != null) zipOut.close() ; } catch (Exception e) { }
 }
}
 

private void handleDir(File dir, ZipOutputStream zipOut) throws Exception {
 FileInputStream fileIn;
 File[] files = dir.listFiles();
  
 // An empty directory gets one entry named by its full path plus "/".
 if (files.length == 0) {
  zipOut.putNextEntry(new org.apache.tools.zip.ZipEntry(dir.toString() + "/"));
  zipOut.closeEntry();
 } else {
  for (File fileName : files) {
   if (!fileName.isDirectory()) {
    fileIn = new FileInputStream(fileName);
    // Entry names keep only the immediate parent's name, e.g. file y in a/b is stored as "b/y",
    // not "a/b/y".
    String name = dir.getName() ; 
    zipOut.putNextEntry(new org.apache.tools.zip.ZipEntry(name + "/" + fileName.getName().toString()));
    try {
    while ((readedBytes = fileIn.read(buf)) > 0) {
        zipOut.write(buf, 0, readedBytes);
    }
    } finally {
    fileIn.close();
    }
    zipOut.closeEntry();
   } else {
    handleDir(fileName, zipOut);
   }
  }
 }
} 
	//下面的是把zip解压到elearning/elnsql目录
    private ZipInputStream zipIn;
     
    private  ZipEntry zipEntry;
     
     
     private  ZipOutputStream zipOut ;
         public void unZip(String unZipfileName) {
 	        //目标目录
        	 LogUtilSDcard.e("yyh","正在解压"+unZipfileName);
    	   // Target folder; mkdir creates only its last level if missing.
    	   String f =Environment.getExternalStorageDirectory()+"/elearning/elnsql/";
    	   File ff=new File(f);
    	   try {
 	            zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(unZipfileName))); 
 	            while((zipEntry = zipIn.getNextEntry()) != null){
 	                File file = new File(zipEntry.getName());
 	                if (!zipEntry.isDirectory()) {
 	                	 if (!ff.exists()){
     	                	ff.mkdir();
     	                  }
 	                    // Only the entry's base name is kept, so files from any folder in the
 	                    // archive land flat in elnsql, and a later entry with the same name
 	                    // overwrites an earlier one.
 	                    FileOutputStream fileOut = new FileOutputStream(f+"/"+file.getName());
 	                     
 	                    try {
 	                    while ((readedBytes = zipIn.read(buf)) > 0) {
 	                        fileOut.write(buf, 0, readedBytes);
 	                    }
 	                    } finally {
 	                    fileOut.close();
 	                    }
 	                     
 	                } else {
 	                	
 	                    file.mkdirs();
 	                }
 	                zipIn.closeEntry();
 	            }
 	             
 	        } catch (Exception ioe) {
 	        	LogUtilSDcard.e("yyh",String.valueOf(ioe.getMessage()));
 	            ioe.printStackTrace();
 	        } finally {
 	            // Closes the input even after a failed read; errors on close are ignored.
 	            try { if (zipIn != null) zipIn.close(); } catch (Exception e) { }
 	        }
 	    }
    /** 
      * 设置zip缓存大小
      * @param bufSize 
     */ 
    public void setBufSize(int bufSize) { 
          // Replaces this buffer and also the shared static size seen by other instances.
          this.bufSize = bufSize; 
          this.buf = new byte[bufSize];
    } 


	 
	 
}
