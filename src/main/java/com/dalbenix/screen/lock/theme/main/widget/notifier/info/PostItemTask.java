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
		
		int position;
		
		 List items;
		
		public PostItemTask(ItemPoster poster, int position,  List items){
			this.poster = poster;
			this.position = position;
			this.items = items;
		
		}

		@Override
	    public void run() {
			
			// A null or empty list removes every item of the type given by position.
			if(null == items || items.isEmpty()){
				
				poster.listener.removeInfosOfType(position);
				
			}else {
				for(Iterator it = items.iterator(); it.hasNext();){
					
					NotifierItem infoItem = (NotifierItem)it.next();
					
					Logger.log(infoItem.getKey());
					
					// isInstance also accepts subclasses. Sms, phone and app items go through
					// addInfo, and all other kinds through insertInfo.
					if(SmsItem.class.isInstance(infoItem) || PhoneItem.class.isInstance(infoItem) || AppItem.class.isInstance(infoItem)){
						poster.listener.addInfo(infoItem);
					}else {
						poster.listener.insertInfo(infoItem);
					}
				}
			}
		
	    }
		
	};
