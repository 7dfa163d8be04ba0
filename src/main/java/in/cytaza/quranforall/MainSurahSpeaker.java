/*
 * Reads each entry of MainActivity.surahTexts aloud on a worker thread, scrolling to the matching
 * row first and busy-waiting while the engine speaks. A stop request ends the loop and stops the
 * engine. A run that reaches the end clears the flag and rebuilds the menu.
 */
package in.cytaza.quranforall;

import android.speech.tts.TextToSpeech;

class MainSurahSpeaker implements Runnable{
	
	final MainActivity owner;
	
	MainSurahSpeaker(MainActivity activity)
	{
		this.owner=activity;
	}

	@Override		
	public void run() {			
		
		String[] texts = MainActivity.surahTexts;				        
	    int i=0;
		for (String text : texts){	
	    	owner.scrollToPosition(i++);	    	
        	owner.tts.speak(text, TextToSpeech.QUEUE_ADD, null);	  
        	
        	// wait until this text is spoken, unless a stop is requested meanwhile
        	while(owner.tts.isSpeaking()){
				if(owner.isSpeakerStopped()){
					owner.setSpeakerStopped(false);
					owner.tts.stop();				
					return;
				}				
			}    		
		}							
	owner.setSpeakerStopped(false);
	owner.invalidateOptionsMenu();
	}		
}
