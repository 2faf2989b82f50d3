package com.rk3188.printer;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将log日志写入按日期命名的文件.
 */
public class LogTool{
	private static final String TAG = "LogTool";
	// The device's log folder; a setting (system property) can point it at a folder on another host.
	private static final String BASE_DIR = System.getProperty("com.rk3188.printer.logDir", "/mnt/sdcard/TMS/");

	/**
	 * 写入一行log日志到文件
	 * @param data 要写入的数据字符串
	 * @return 写入成功与否
	 */
	public static boolean writeLog(String data){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
		Date curDate = new Date(System.currentTimeMillis());
		String dateStr = formatter.format(curDate);
		
		// The file name is the current date as yyyyMMdd.txt under BASE_DIR, so entries move to a
		// new file at local midnight.
		String filePath = getFilePath();
		// If the file or its directory cannot be created, nothing is written and false is
		// returned.
		boolean isExistFile = cheackAndCreatFile(filePath);
		if(isExistFile){
			return writeToFile(filePath, dateStr+data+"\n");
		}
		
		return false;
	}
	
	
	/**
	 * 把data字符串写入到文件path中去
	 * @param filePath 写入的文件名
	 * @param data 要写入的数据
	 * @return 写入成功与否
	 */
	private static boolean writeToFile(String filePath, String data){
		boolean isSuccess = true;
		FileWriter fWriter = null;
		try{
		    // Append mode: every call adds one line to the day's file instead of replacing it.
		    fWriter = new FileWriter(filePath,true);
		    fWriter.write(data);
		    fWriter.close();
		}catch(Exception e){
			e.printStackTrace();
			isSuccess = false;
		}finally{
			if(fWriter != null){
				try{
					fWriter.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		return isSuccess;
	}
	
	
	/**
	 * 获取log日志的路径
	 * @return log日志的路径
	 */
	private static String getFilePath(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());
		String dateStr = formatter.format(curDate);
		String filePath = BASE_DIR + dateStr + ".txt";
		
		return filePath;
	}
	
	/**
	 * Returns true when the file already exists. Only the immediate parent directory is created
	 * (mkdir, not mkdirs), so a missing grandparent makes this return false.
	 */
	private static boolean cheackAndCreatFile(String fileName){
		boolean isSuccess = true;
		try{
			File file = new File(fileName);
			if (!file.exists()) {
				File parent = file.getParentFile();
				if (parent.exists()) {
					// The parent directory exists. Try creating the
					// file
					if (!file.createNewFile()) {
						Log.e(TAG, "Couldn't create file " + file);
						isSuccess = false;
					}else{
						Log.d(TAG, "Create file " + file);
					} 
				} else {
			    	// The parent directory doesn't exist. Try creating
			    	// it.
		    		if (parent.mkdir()) {
		    			// Succeeded. Try creating the file again
		    			if (!file.createNewFile()) {
		    				Log.e(TAG, "Couldn't create file " + file);
		    				isSuccess = false;
		    			}else{
		    				Log.d(TAG, "Create file " + file);
		    			}
		    		}else{
		    			// Couldn't create the parent directory
		    			Log.e(TAG, "Couldn't create directory for file " + file);
		    			isSuccess = false;
		    		}
			    }
			}// if (!file.exists())
		}catch(Exception e){
			e.printStackTrace();
			isSuccess = false;
		}
		
		return isSuccess;
	}

}
