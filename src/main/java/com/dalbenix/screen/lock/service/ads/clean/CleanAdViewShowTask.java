/*
 * Runnable that builds the view for the owner's current ad and passes it, with that ad, to the
 * owner's listener.
 */
package com.dalbenix.screen.lock.service.ads.clean;

class CleanAdViewShowTask implements Runnable{

    final CleanAdView owner;

    CleanAdViewShowTask(CleanAdView owner){
        this.owner = owner;
    }

    @Override
    public void run(){
        owner.listener.onAdViewed(owner.buildView(owner.ad), owner.ad);
    }
}
