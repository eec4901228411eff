/*
 * Holds the daily challenge targets as static fields and builds the text lines shown for them.
 * init loads the challenge texts from challenges/challenge_basket.xml and uses stored preferences
 * to choose between two challenge sets. activateSetOne or activateSetTwo then clears that set's
 * progress flags, records the day and the active set, and derives targets from challengeSetCount.
 * Until init runs, basketXml is null and getChallengeLines returns an empty list.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressWarnings("rawtypes")
public final class Thresholds {
      /**
       * Defaults only; every activation overwrites the targets its set uses.
       */
      public static  int targetBaskets=5;
      public static float targetPercent=10;
      public static int reachLevel=3;
      private static  XmlReader.Element basketXml;
      private static ArrayList<String> challengeLines=new ArrayList<String>();
      /**
       * True while set one is active, false while set two is.
       */
      public static boolean inSetOne;
      public static int targetSecond=0;
      public static int targetThird=0;
      public static  int levelTarget=2;
      
      // Picks today's challenge set; on a new day the finished set is replaced by the other one.
      static  void init(){
    	  basketXml=GameDataXml.parse(Gdx.files.internal("challenges/challenge_basket.xml"));
    	  // An unfinished set carries over across days, because the day is only checked once
    	  // isCurrentSetDone is true.
    	  if(!PrefsStore.getInstance().preferences.getBoolean("isCurrentSetDone", false)){
    		  if(!PrefsStore.getInstance().preferences.getBoolean("isChalllengeSetTwo", false))
 			 	 activateSetOne();	  
    		  else  activateSetTwo();
    	  }
    	  else{
    		  // Only the day of month is compared, so a set finished on the 5th is kept when the
    		  // game opens on the 5th of a later month.
    		  int day=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    		  if(day==PrefsStore.getInstance().preferences.getInteger("dateofPlaying", 0)){
    			  if(!PrefsStore.getInstance().preferences.getBoolean("isChalllengeSetTwo", false))
    				  activateSetOne();
    			  else  activateSetTwo();
    		  }	  
    		  else{
    			  int date=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    			  PrefsStore.getInstance().preferences.putInteger("dateofPlaying", date);
    			  PrefsStore.preferences.flush();
    			  PrefsStore.getInstance().preferences.putBoolean("isCurrentSetDone", false);
    			  PrefsStore.preferences.flush();
    			  // challengeSetCount rises only when play moves back to set one, so each full
    			  // cycle through both sets raises every target by its step.
    			  if(!PrefsStore.getInstance().preferences.getBoolean("isChallengeSetOne", false)){
    				 int count= PrefsStore.getInstance().preferences.getInteger("challengeSetCount", 1);
    				 PrefsStore.getInstance().preferences.putInteger("challengeSetCount", count+1);
    				 PrefsStore.preferences.flush();
    				 activateSetOne();
    			  }
    			  else{
    				  activateSetTwo();
    			  }
    		  }
    	  }
      }
      
      /**
       * Clears set one's three progress flags. resetSweepFlags does the same for set two, and each
       * put is flushed on its own.
       */
      private static void resetBasketFlags(){
    	  
    	  	PrefsStore.getInstance().preferences.putBoolean("isContinuousBaskets", false);
            PrefsStore.preferences.flush();
            PrefsStore.getInstance().preferences.putBoolean("isComboShotsDone", false);
            PrefsStore.preferences.flush();
            PrefsStore.getInstance().preferences.putBoolean("ballsInBonusRound", false);
            PrefsStore.preferences.flush();
      }
      
      private static void resetSweepFlags(){
    	  PrefsStore.getInstance().preferences.putBoolean("isContinuousSweep", false);
          PrefsStore.preferences.flush();
          PrefsStore.getInstance().preferences.putBoolean("isEfficiencyDone", false);
          PrefsStore.preferences.flush();
          PrefsStore.getInstance().preferences.putBoolean("isReachedLevel", false);
          PrefsStore.preferences.flush();
      }
      
      private static  void activateSetOne(){
    	  resetBasketFlags();
    	  inSetOne=true;
    	  int date=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		  PrefsStore.getInstance().preferences.putInteger("dateofPlaying", date);
		  PrefsStore.preferences.flush();			
		  PrefsStore.getInstance().preferences.putBoolean("isChallengeSetOne", true);
		  PrefsStore.preferences.flush();
		  PrefsStore.getInstance().preferences.putBoolean("isChalllengeSetTwo", false);
		  PrefsStore.preferences.flush();
    	  int count= PrefsStore.getInstance().preferences.getInteger("challengeSetCount", 1);
    	  
    	  // With count 1 the targets are 6 baskets, 30 percent, reach level 4 and level target 2;
    	  // with count 3 they are 8, 50, 6 and 6.
    	  targetBaskets=5   + count;
    	  targetPercent=20  + count*10;
    	  reachLevel=3      + count;
    	  levelTarget=        count*2;
    	  challengeLines.clear();
    	  // XML children 0 and 1 supply set one's texts and children 2 to 4 supply set two's,
    	  // picked by position.
    	  challengeLines.add(" "+targetBaskets+" "+basketXml.getChild(0).getText());
          // targetPercent is a float, so the line starts like "30.0 % ".
          challengeLines.add(targetPercent+" % "+basketXml.getChild(1).getText()+"  level "+levelTarget);
          challengeLines.add(" Reach level "+ reachLevel);
          challengeLines.add("Today's Challenge");
      }
      
      private static void activateSetTwo(){
    	  resetSweepFlags();
    	  inSetOne=false;
    	  int date=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		  PrefsStore.getInstance().preferences.putInteger("dateofPlaying", date);
		  PrefsStore.preferences.flush();
		  PrefsStore.getInstance().preferences.putBoolean("isChallengeSetOne", false);
		  PrefsStore.preferences.flush();
		  PrefsStore.getInstance().preferences.putBoolean("isChalllengeSetTwo", true);
		  PrefsStore.preferences.flush();
    	  int count= PrefsStore.getInstance().preferences.getInteger("challengeSetCount", 1);
    	  
    	  // With count 1 the three set-two targets are 6, 7 and 6.
    	  targetBaskets=5   + count;
    	  targetSecond=6    +count;
    	  targetThird=5+count;
    	  challengeLines.clear();
    	  challengeLines.add(" "+targetBaskets +" "+basketXml.getChild(2).getText());
    	  challengeLines.add(" "+ targetSecond +" "+basketXml.getChild(3).getText());
    	  challengeLines.add(" "+ targetThird +" "+basketXml.getChild(4).getText());
    	  challengeLines.add("Today's Challenge");
    	  
      }
         
       /**
        * Returns the live list rather than a copy; the next activation clears and refills it in
        * place.
        */
       public static ArrayList<String> getChallengeLines(){
    	   return challengeLines;
       }
    	
}
