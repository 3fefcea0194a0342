package com.dalbenix.screen.lock.theme.main.widget.notifier.info;

import android.view.View;

import com.dalbenix.screen.lock.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues item batches and hands them to the view on a single background thread.
 */
public class ItemPoster  implements  Runnable {
	
	private View view;
InfoManager listener;	

private boolean running;  
private Object lock;
private List pending = new ArrayList();

public ItemPoster(View view, InfoManager listener){
	this.view = view;
	this.lock = new Object();
	this.listener = listener;
}

public void enqueueItems(int type, List items){
	
	synchronized (lock) {
		
		pending.add(new PostItemTask(this, type, items));			
		
		// items must be non-null here, though PostItemTask itself accepts null.
		Logger.log("add : " + type+ ", " + items.size());
		// The running flag, checked and set under lock, keeps at most one worker thread going.
		if (!running) {
			running = true;
			new Thread(this).start();
		}
	
	}
	
}

// Posts the pending tasks to the view one at a time, five seconds apart.
@Override
public void run() {
	
	while(true){
		synchronized (lock) {
			// Checked under the lock that enqueueItems holds, and the flag cleared in the same
			// step, so a batch enqueued as the worker ends still finds running false.
			if (pending.isEmpty()) {
				running = false;
				return;
			}
			// Tasks run on the view's thread in the order they were enqueued.
			view.post((Runnable)pending.remove(0));
		}
		
                     try {
						// An interrupt only cuts the current wait short; posting goes on.
						Thread.sleep(5000);
					} catch (InterruptedException e) {					
						e.printStackTrace();
					}
	}
	
}

}
