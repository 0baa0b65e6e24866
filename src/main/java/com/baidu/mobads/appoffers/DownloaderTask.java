/*
 * Downloads one file per ad URL in the background, shows its progress in a status-bar
 * notification, then installs it, opens it or reports where it was saved. The constructor checks a
 * static map keyed by a value derived from the URL, so the same URL is refused while it is
 * downloading or after it has finished. Only a new key posts a notification and loads the URL in a
 * WebView built in code. When that WebView reports a download, DownloadStartListener records the
 * MIME type and extension and starts FileDownloadTask. That task trims the cache directory, writes
 * to a .tmfile and passes its result code to handleResult. Failure or cancel clears the
 * notification and the map entry, so the URL can be tried again.
 */
package com.baidu.mobads.appoffers;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.mobads.appoffers.a.b;
import com.baidu.mobads.appoffers.a.c;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
/**
 * 负责下载某个应用并显示下载进度，并提供了查询下载状态的接口 
 */
class DownloaderTask{
	/**
	 * Read by getProgress: -1 for a refused duplicate, 0 at start, raised while writing, then set
	 * to the result code by handleResult or to -5 by cancel.
	 */
	int progress;
	
	/**
	 * 下载文件的目录
	 */
	private static String cacheDir="" ;
	
	protected Context context;
	
	private String title;
	//下载状态全局表，用于拒绝同一应用的重复下载
	private static Map<String,Boolean> downloadStatus=new HashMap<String,Boolean>();
	/**
	 * Source of notification ids; each accepted download takes the current value and advances it,
	 * starting from 0.
	 */
	private static Integer notifIdCounter=new Integer(0);
	private Notification notification;
	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	/**
	 * Stays -1 unless the download is accepted; cancel uses a non-negative value to tell that a
	 * notification and WebView were set up.
	 */
	private int notifId;
	/**
	 * Becomes <cacheDir>/<key><extension>.tmfile during the download and loses the .tmfile suffix
	 * after success.
	 */
	private String filePath;
	
	/**
	 * key代表这个应用，给它一个key值，然后放在内存中，避免反复点击广告重复下载
	 */
	private String key;
	
	private String mimeType;
	/**
	 * Filled in by DownloadStartListener or downloadFile and always kept with its leading dot,
	 * e.g. ".apk".
	 */
	private String extension;
	
	private String pkgName;
	private String url;
	private int points;
	
	
    /**
     * 在SD卡上设置存储的目录
     */
	{
		// Runs on every construction and overwrites the shared static cacheDir; without an
		// external storage directory the previous value is kept.
		File sdDir=Environment.getExternalStorageDirectory();
		if(sdDir!=null)
		{
			cacheDir=sdDir.getAbsolutePath()+"/bdwallcache2";
		}
	}
	
	/**
	 * @param con
	 * @param url
	 * @param tarTitle 规定应用在状态条中的名字
	 * @param pkgName
	 * @param points
	 */
	@SuppressWarnings("deprecation")
	public DownloaderTask(Context con, String url, String tarTitle,String pkgName,int points) {
		super();
		notification=null;
		notificationManager=null;
		pendingIntent=null;
		notifId=-1;
		title="";
		 key="";
		 filePath="";
		 progress=-1;
		 mimeType="";
		 extension="";
		 webView=null;
		 downloadTask=null;
		
		context=con;
		this.title=tarTitle;
		this.pkgName=pkgName;
		this.points=points;
		this.url=url;
        
		c.a("DownloaderTask","the Url is:",this.url);
        // The key names both the map entry and the cached file, so equal URLs share one status and
        // one file name.
        key=b.c(url);
     
        // adding URL to download status list
        Boolean status=getDownloadStatus(key);
        // null means never seen, or removed by an earlier failure; false means in progress; true
        // means finished.
        if(status==null)
        {
        	c.a("DownloaderTask"," add to download list");
	        progress=0;
	        // Marked before any setup work, so a second click during setup is already refused.
	        putDownloadStatus(key,false);//加入下载列表
	        
	        //产生通知相关
	        synchronized(notifIdCounter)
	        {
	        	notifId=notifIdCounter++;//生成通知id
	        }
	        c.a("DownloaderTask"," add to download list,and notifId is:",notifId);
	
	        notificationManager = (NotificationManager)con.getSystemService(Context.NOTIFICATION_SERVICE);
	
	        notification = new Notification();
	
	        Intent intent = new Intent();//点击后要执行什么，我们不让它执行任何内容
	        pendingIntent = PendingIntent.getActivity(con ,0,intent , 0);
	        notification.icon =  android.R.drawable.stat_sys_download;//显示图标
	        notification.tickerText =title;//状态栏滚动显示title
	
	        // Initial text; writeStream replaces it with updated percentages on the same notifId.
	        notification.setLatestEventInfo(con, title, "正在下载: 0%", pendingIntent);
	
	        //把下载进程信息推送到通知栏
	        notificationManager.notify(notifId, notification);
	        Toast.makeText(con, "开始下载 ", Toast.LENGTH_SHORT).show();
	        //webview相关
	        webView = new WebView(con);//初始化一个控件
			webView.getSettings().setJavaScriptEnabled(true);//启用javascript脚本
			webView.setWebViewClient(new f(this));//设置跳转webview的方式
			// The WebView is created only in code and serves to load the URL until a download is
			// reported to the listener set below.
			webView.loadUrl(url);//加载url地址
			webView.setDownloadListener(new DownloadStartListener());//Android提供的java接口
			
			//设置上限
			final Handler handler =new Handler();
			final Runnable runnable = new g(this);
			// Schedules the runnable once, 60000 ms later, on the Handler of the thread that built
			// this task.
			handler.postDelayed(runnable,60000);
        }
        else
        {
        	//重复下载
        	progress=-1;
        	c.a("DownloaderTask"," duplicate download");
        	if(status)
        	{
        		Toast.makeText(con, "此应用已经下载", Toast.LENGTH_SHORT).show();
        	}
        	else
        	{
        		Toast.makeText(con, "此应用正在下载", Toast.LENGTH_SHORT).show();
        		
        	}
        	
        	
        }
	}
	/**
	 * 返回下载任务当前的缓存目录
	 * 
	 * @return
	 */
	public static String getCacheDir()
	{
		// An empty value has no '/', so a call made after storage was missing tries again to
		// resolve the path.
		if(cacheDir.contains("/"))
		{
			return cacheDir;
		}
		
		File sdDir=Environment.getExternalStorageDirectory();
		if(sdDir!=null)
		{
			cacheDir=sdDir.getAbsolutePath()+"/bdwallcache2";
		}
		return cacheDir;
	}
	public static String mimeToExtension(String mine) {
		// Returns the extension without a dot, or "" when no mapping is known.
		String ext = MimeTypeMap.getSingleton()
				.getExtensionFromMimeType(mine);
		if (ext == null) {
			ext = "";
		}
		return ext;
	}
	
	/**
	 * The static map is shared by all instances, so it is read and changed only through these
	 * synchronized static methods, which lock on the class.
	 */
	private static synchronized void putDownloadStatus(String key,Boolean status)
	{
		DownloaderTask.downloadStatus.put(key, status);
	}
	
	/**
	 * 继续通知栏信息显示出错，清除通知栏显示项
	 * @param str
	 */
	final void onDownloadFailed(String str)
	{
		// Shared by the error codes, cancel and the missing-SD-card case: clears the notification,
		// forgets the key so the URL can be downloaded again, and destroys the WebView.
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
		if(null!=notificationManager)
		{
			notificationManager.cancel(notifId);
		}
		removeDownloadStatus(key);
	
		if(webView!=null)
		{
			webView.destroy();
		}
	}
	
	private static synchronized Boolean getDownloadStatus(String key)
	{
		return DownloaderTask.downloadStatus.get(key);
	}
	
	/**
	 * 获取可用空间
	 * @return
	 */
	private long getAvailableBytes()
	{
		File extStorage = Environment.getExternalStorageDirectory();
	    StatFs stat = new StatFs(extStorage.getPath());
	    // Available blocks times block size, e.g. 2560 blocks of 4096 bytes give 10485760 bytes,
	    // which is exactly the 10 MiB threshold used by cleanCacheDir.
	    long totalBlocks = stat.getAvailableBlocks();
	    long blockSize = stat.getBlockSize();
	    return (totalBlocks * blockSize);
	}
	
	private static synchronized void removeDownloadStatus(String key)
	{
		DownloaderTask.downloadStatus.remove(key);
	}
	
    /**
     * 对于特定目录进行清理，最大支持200M 容量
     * 多余容量会按照排序后的顺序清理掉
     * @param myDir
     */
    private void cleanCacheDir(String myDir)
    {
    	//最大支持200M的容量
    	int maxCacheSpace=200*1024*1024;
    	// The limit is 200*1024*1024 = 209715200 bytes; only plain files count, and subdirectories
    	// are ignored.
    	File localDir=new File(myDir);
    	File[] files= localDir.listFiles(new FileFilter() {
			
			public boolean accept(File pathname) {
				return pathname.isFile();
			}
		});
    	List<File> oldFiles=new ArrayList<File>();
    	for(File tFile:files)
    	{
    		c.a("validateRes-->fileName:",tFile.getName());
    		oldFiles.add(tFile);
    	}
    	// Sorted oldest first by lastModified; toArray then writes the sorted order back into
    	// files, which fits because both hold the same number of entries.
    	Collections.sort(oldFiles, new Comparator<File>() {

			public int compare(File lhs, File rhs) {
				return Long.compare(lhs.lastModified(), rhs.lastModified());
			}
		});
    	oldFiles.toArray(files);
       	long totalLenght=0;
    	for(File f:files)
    	{
    		c.a("DownloaderTask",f.lastModified(),f.length(),f.toString());
    		totalLenght+=f.length();
    	}
    	
    	c.a("VideoPool.validateRes delete[",totalLenght,"/",maxCacheSpace,"avail",this.getAvailableBytes());
    	// Cleaning starts if the files exceed the limit or if free space is below 10 MiB.
    	boolean freeLow=this.getAvailableBytes()<10*1024*1024;
    	if(totalLenght>maxCacheSpace||freeLow)
    	{
        	for(File f:files)
        	{
        		c.a("VideoPool.validateRes delete",f.length(),f.toString());
        		long len=f.length();
        		f.delete();
        		if(!f.exists()/*删除失败时不减去其长度*/)
        		{
        			totalLenght-=len;
        		}
        		// Oldest files are deleted while the total is over the limit, or while free space
        		// stays low when that was the trigger; e.g. with 250 MiB cached and oldest files
        		// of 30 and 20 MiB, it stops after the second, at exactly 200 MiB.
        		if(totalLenght>maxCacheSpace || (freeLow &&this.getAvailableBytes()<10*1024*1024))
        		{
        			continue;
        		}
        		else
        		{
        			break;
        		}
        	}
        	c.a("VideoPool.validateRes delete]",totalLenght,"/",maxCacheSpace,"avail",this.getAvailableBytes());

    	}
    }
	// download file
	/**
	 * 使用AsyncTask进行下载任务，保证下载任务在后台进行 
	 */
	
	class FileDownloadTask extends AsyncTask
	{
		@Override
		protected Object doInBackground(Object[] params)
		{
			// The raw AsyncTask passes its arguments as Object, so each one is cast to String; the
			// URL comes first.
			String[] params2=new String[params.length];
			for (int i = 0; i < params.length; i++) {
				params2[i]=(String) params[i];
			}
			return downloadFile(params2);

		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread after doInBackground, so notifications, toasts and activity
			// starts happen there.
			handleResult((Integer) result);
		}
		
// handle the download file result, for success code is 100, others are error code
		protected void handleResult(Integer result) {
			
			super.onPostExecute(result);
			c.a("DownloaderTask", "onPostExecute, result=",result);
			if(null!=result)
			{
				// progress takes the final code, e.g. 100 or -3.
				progress=result;
			}
			switch (result) 
			{
			case 100:
				// Marking the key true makes later constructions for the same URL report the file
				// as already downloaded.
				putDownloadStatus(key,true);
				notificationManager.cancel(notifId);
				/**
				 * 下载完成后应该将.tmfile去除
				 */
		        if(filePath.endsWith(".tmfile"))
		        {
		        	File tmFile=new File(filePath);
		        	int endLen = ".tmfile".length();
		        	// e.g. .../bdwallcache2/k.apk.tmfile becomes .../bdwallcache2/k.apk; a failed
		        	// rename is only logged.
		        	filePath = filePath.substring(0, filePath.length() - endLen);
		        	File file=new File(filePath);
		        	if(tmFile!=null&&tmFile.exists())
		        	{

		        		if(tmFile.renameTo(file))
		        		{
		        			c.a("DownloaderTask","rename success");
		        		}
		        		else
		        		{
		        			c.a("DownloaderTask","rename failed");
		        		}
		        	}
		        	else
		        	{
		        		c.a("DownloaderTask","tmFile not exists");
		        	}
		        }
		        /**
		         * 安装apk文件，或者打开其他格式的文件
		         */
		        if(extension.equals(".apk")||mimeType.equalsIgnoreCase("application/vnd.android.package-archive")){
					try {
						p.b(context, filePath);//安装
						c.a("DownloaderTask","pkName:",pkgName,"mUrl:",url,"points:",points);
						j.a(context).a(pkgName, url, points);//发送
					} catch (Exception e) {
						c.a("DownloaderTask", e);
					}
				}else if(mimeType.contains("video")||mimeType.contains("image")){


					// Video and image types are handed to a viewer; any other file stays in place
					// and its path is shown.
					Intent intent = createOpenFileIntent(new  File(filePath));
					context.startActivity(intent);
				}else{
					Toast.makeText(context, "文件已存储到："+filePath, Toast.LENGTH_LONG).show();
				}
				if(webView!=null)
					webView.destroy();
				break;

			case -2:
				onDownloadFailed("下载失败，请检查网络与sd卡配置");
				break;
			case -3:
				onDownloadFailed("下载失败，请检查网络与sd卡配置");
				break;
			case -4:
				onDownloadFailed("下载失败，请检查网络与sd卡配置");
				break;
			default:
				break;
			}
		}
		
		public Intent createOpenFileIntent(File f){

			 Uri uri=Uri.fromFile(f);
			 String t=mimeType;

			    // Chooses the viewer by the MIME type reported at download start, not by the file
			    // extension; the context may not be an Activity, which is why the new-task flag is
			    // needed.
			    Intent it = new Intent("android.intent.action.VIEW");  
			    it.addCategory("android.intent.category.DEFAULT");  
			  
			    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//这一行代码必须添加上!
			    it.setDataAndType(uri, t);  
			   
			    return it;
		}
		
		/**
		 * @param pUrl 下载地址，pUrl[0]为要下载的文件地址
		 * @return 结果码，100为成功，其余为错误码
		 */
		protected Integer downloadFile(String... pUrl) {
			
			String fileUrl=pUrl[0];
			HttpURLConnection conn = null;
			InputStream inputStream = null;

			try 
			{
				// Falls back to the MIME type when the URL gave no dotted ending, e.g. image/png
				// gives ".png"; an unknown type leaves just ".".
				if(extension==null||extension.equals("")||!extension.startsWith(".")) 
				{
					extension = "."+ mimeToExtension(mimeType);
				}
				/**
				 * 提前生成文件拓展名
				 */
				filePath=key+extension;
				c.a("DownloaderTask","fileName="+filePath);
				String myCacheDir=getCacheDir();
				if(!myCacheDir.contains("/")){
					File sdDir=Environment.getExternalStorageDirectory();
					if(sdDir!=null)
					{
						myCacheDir=sdDir.getAbsolutePath()+"/bdwallcache2";
					}
				}
				
				/**
				 * 如果SD卡上没有文件缓存目录，生成这个缓存目录
				 */
				File cacheFile=new File(myCacheDir);
				if(!cacheFile.exists())
				{
					// mkdir creates only the last directory level; if it fails, the output file
					// cannot be opened later and writeStream returns false.
					cacheFile.mkdir();
				}
				/**
				 * 按缓存总大小和剩余空间清理缓存目录
				 */
				cleanCacheDir(myCacheDir);
				
				/**
				 * 对于未完成的文件，在文件扩展名上加上".tmfile"结尾
				 */
				filePath=myCacheDir+"/"+filePath+".tmfile";
				c.a("DownloaderTask","fileName="+filePath);
				File tmFile=new File(filePath);
				// A partial file left by an earlier attempt is removed before writing starts.
				if(tmFile.exists())
				{
					tmFile.delete();
				}
				
				// The full URL, query included, is fetched here in a request separate from the
				// WebView's.
				conn = b.a(context, fileUrl,40000,60000);
				conn.connect();
				

				inputStream = conn.getInputStream();
				
				int result;
				// The SD card state is checked only after the connection opens; an unmounted card
				// gives -2 and nothing is written.
				if(!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)){
					c.a("DownloaderTask","SD Card Error");
					result = -2;
				}
				else
				{
					// This length becomes the divisor for the percentages computed in writeStream.
					long fileSize=conn.getContentLength();
					c.a("DownloaderTask","the response contentlength is:"+fileSize);
					
					if(writeStream(filePath, inputStream,fileSize))
					{
						// The notification is cancelled from the background thread as soon as
						// writing finishes; handleResult cancels it again.
						notificationManager.cancel(notifId);
						result = 100;
					}
					else
					{
						c.a("DownloaderTask","SD Card Error");
						result = -4;
					}
				}
				inputStream.close();
				conn.disconnect();
				return result;
				
			} catch (Exception e) {
				c.a(e);
				try {
					if(inputStream!=null) inputStream.close();
				} catch (IOException e2) {
					c.a(e2);
				}
				if(conn!=null) conn.disconnect();
				// Any exception, including connection and timeout errors, maps to -3 after
				// whatever was opened has been closed.
				return -3;
			}
		}
		
	
	    
	    /**
	     * 流式文件写操作
	     * @param path
	     * @param inputStream
	     * @param fileSize
	     * @return
	     */
		public boolean writeStream(String path, InputStream inputStream,long fileSize)
		{
			File file=new File(path);
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(file);
				// Copies the stream in chunks of 2048 bytes.
				byte[] b = new byte[2048];
				int j = 0;
				long downloadedSize=0;
				while ((j = inputStream.read(b)) != -1) {
					outputStream.write(b, 0, j);
					downloadedSize+=j;
					
					// e.g. 512000 of 1024000 bytes gives 50; progress rises by only one per chunk,
					// so the notification is refreshed on every chunk while the computed
					// percentage is ahead of it.
					int currentProgress=(int) (downloadedSize*100/fileSize);
					if(currentProgress>progress)
					{
						//进度更新
			        	progress++;
			            notification.setLatestEventInfo(context, title, "正在下载: "+currentProgress+"%", pendingIntent);
			            notificationManager.notify(notifId, notification);
					}
				}
				 outputStream.flush();
				 outputStream.close();
				 return true;
			} catch (FileNotFoundException e) {
				c.a(e);
			} catch (IOException e) {
				c.a(e);
				try {
					outputStream.close();
				} catch (IOException e2) {
					c.a(e2);
				}
			}
			// Any I/O error returns false, which downloadFile reports as -4.
			return false;
		}
	}
	
	/**
	 * 下载器启动的AsyncTask任务
	 */
	private FileDownloadTask downloadTask; 
	
	/**
	 * 获取当前下载进度
	 * -1 重复下载
	 * 0-100 正常下载进度
	 * 100 下载完成
	 * -5 下载任务取消
	 * 其他负数，下载任务出错
	 * @return
	 */
	public int getProgress()
	{
		return progress;
	}
	
	/**
	 * 取消下载任务，进度设为-5
	 */
	public void cancel()
	{
		// Set before stopping anything, so getProgress reports -5 whatever progress had been
		// reached.
		progress=-5;
		if(downloadTask!=null)
		{
			// cancel(true) interrupts doInBackground, and a cancelled AsyncTask does not call
			// onPostExecute, so handleResult does not run.
			downloadTask.cancel(true);
		}
		// Only instances that passed the duplicate check have a notification and a WebView to tear
		// down.
		if(notifId>=0)
		{
			webView.stopLoading();
			onDownloadFailed("下载取消");
		}
	}
	WebView webView;
	
	/**
	 * WebView开始下载时，启动后台下载任务并记录文件类型和扩展名
	 */
	private class DownloadStartListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,  
	            String contentDisposition, String mimetype,  
	            long contentLength) {  
			c.a("DownloaderTask","Come into onDownloadStart",url, userAgent,mimetype,contentLength);
	        try {
				// Without a mounted SD card the download is dropped at once with progress -2.
				if(!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)){
					progress=-2;
					onDownloadFailed("下载失败，请检查网络与sd卡配置");
					return;
				}
				mimeType=mimetype;
				downloadTask = new FileDownloadTask();
				// fileUrl keeps the full URL, query included, for the request; the parameter url,
				// which shadows the field, is trimmed only to find the extension.
				String fileUrl=url;
				int tempIndex = url.indexOf("?");
				if (tempIndex > 0) {
					url = url.substring(0, tempIndex);
					c.a("DownloaderTask", "trunk url to:", url);

				}
				tempIndex = url.lastIndexOf(".");
				if (tempIndex > 0 && tempIndex < url.length() - 1) {
					String fileEndingString = url.substring(tempIndex, url.length());

					c.a("DownloaderTask", "trunk url to:", fileEndingString);
					if (!fileEndingString.contains("/") && !fileEndingString.contains("\\")
							&& fileEndingString.length() < 5) {
						// this is a valid file ending.
						extension = fileEndingString;
					}
				}
				// Started once the extension is known, since the download reads it.
				downloadTask.execute(new String[]{fileUrl});
	        }
	        catch(Exception ex){
				// Errors here are only logged, and no notification or status cleanup follows.
				c.a("DownloaderTask", ex);

			}
	    }   
	}

}
