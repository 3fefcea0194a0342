/*
 * Applies one queued batch of notifier items to the InfoManager held by its ItemPoster. ItemPoster
 * queues these tasks and posts each to its view, so run executes on that view's thread.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.info;

import com.dalbenix.screen.lock.core.util.Logger;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.AppItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.NotifierItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.PhoneItem;
import com.dalbenix.screen.lock.theme.main.widget.notifier.item.SmsItem;

import java.util.Iterator;
import java.util.List;

class PostItemTask implements Runnable{

final ItemPoster poster;
		
		int type;
		
		 List items;
		
		public PostItemTask(ItemPoster poster, int type,  List items){
			this.poster = poster;
			this.type = type;
			this.items = items;
		
		}

		@Override
	    public void run() {
			
			// A null or empty list removes every item of that type.
			if(null == items || items.isEmpty()){
				
				poster.listener.removeInfosOfType(type);
				
			}else {
				for(Iterator it = items.iterator(); it.hasNext();){
					
					// An element that is not a NotifierItem throws ClassCastException and ends the
					// rest of the batch.
					NotifierItem infoItem = (NotifierItem)it.next();
					
					Logger.log(infoItem.getKey());
					
					// SMS, phone and app items go through addInfo; every other NotifierItem
					// subclass, such as TutorialItem or ViewItem, goes through insertInfo.
					if(SmsItem.class.isInstance(infoItem) || PhoneItem.class.isInstance(infoItem) || AppItem.class.isInstance(infoItem)){
						poster.listener.addInfo(infoItem);
					}else {
						poster.listener.insertInfo(infoItem);
					}
				}
			}
		
	    }
		
	};
