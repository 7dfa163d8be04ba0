package in.cytaza.quranforall;

import android.speech.tts.TextToSpeech;

class DisplaySurahSpeaker implements Runnable{
	
	final DisplaySurahContent owner;
	
	DisplaySurahSpeaker(DisplaySurahContent activity)
	{
		this.owner=activity;
	}

	/**
	 * Speaks each of DisplaySurahContent.surahTexts in order, scrolling to it first. A stop
	 * request halts speech, clears the flag and returns.
	 */
	@Override		
	public void run() {			
		
		String[] texts = DisplaySurahContent.surahTexts;				        
	    int i=0; 
		for (String text : texts){	
	    	owner.scrollTo(i++);	    	
        	owner.tts.speak(text, TextToSpeech.QUEUE_ADD, null);	 
        	
        	// wait until this text is spoken, unless a stop is requested meanwhile
        	while(owner.tts.isSpeaking()){
				if(owner.isStopRequested()){
					owner.setStopRequested(false);
					owner.tts.stop();				
					return;
				}				
			}    		
		}							
	owner.setStopRequested(false);
	}	
}
