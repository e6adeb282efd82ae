package com.alvelor.qq;

final class ShareQQTask implements Runnable{
	private final String qqShareHandle = "QQShare";
	private final String json;
	private QQMgr qqMgr;

	ShareQQTask(QQMgr mgr,String json){
		this.qqMgr = mgr;
		this.json = json;
	}
	@Override
    public final void run(){
        if(qqMgr.shareHandler==null){
        	try {
        		// This resolves to com.alvelor.qq.QQShare, which needs an accessible no-arg
        		// constructor. If loading fails, the handler stays null and is retried on the next
        		// share.
        		String className = "com.alvelor.qq" + "." + qqShareHandle;
	        	qqMgr.shareHandler = (QQShareHandler)Class.forName(className).newInstance();
        	}
        	catch(IllegalAccessException e){

			}
			catch(InstantiationException e){

			}catch(ClassNotFoundException e){
				
			}
        }
        if(qqMgr.shareHandler!=null){
        	// the handler interface declares no share operation
        }
    }
};
