/*
 * Opens the full event screen for the clicked article card. It first stores the card's position
 * and its event in FullEventActivity's static fields, then starts that activity from the shared
 * instance.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

public final class EventClickListener implements android.view.View.OnClickListener
{
    public final FullEventActivity.ArticleFragment holder;

    public EventClickListener(FullEventActivity.ArticleFragment articleFragment)
    {
        holder= articleFragment;
    }

    @Override
    public final void onClick(View view)
    {
        if(!FullEventActivity.events.isEmpty() ) {
        try{
        // Nothing happens when the event list is empty, and any exception here ends the click
        // without opening a screen.
        FullEventActivity.currentEvent=FullEventActivity.events.get(holder.position);
    FullEventActivity.currentIndex=holder.position;
    Intent intent = new Intent(FullEventActivity.instance, FullEventActivity.class);
    FullEventActivity.instance.startActivity(intent);
        }catch (Exception e){
            
        }
        }
    
    }
}
