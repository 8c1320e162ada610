/*
 * Runs the field of a star chain-reaction game as one scene2d Group: it builds the HUD, spawns
 * drifting stars, and on each perform call bounces them, finds which live stars are touched by
 * exploding or special stars, fades finished ones out and judges the round. A hit star leaves
 * starActorList through addRemoveList and enters removeList or one of removeList2 to removeList7
 * by its attribute, and addRemoveActor runs a hit pass for each list. removeStarActor later fades
 * removeList members out. Score, currentTime, removeNums, lives and the money and life counts kept
 * in preferences are shared by all these passes. In level mode the player places one star per
 * round with addNewActor and perform then shows a pass or lose screen; in time-attack mode a star
 * can be placed every 3 s and the field is refilled.
 */
package com.alromex.bloomingstars.group;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alromex.bloomingstars.BloomingStarsGame;
import com.alromex.bloomingstars.actor.StarActor;
import com.alromex.bloomingstars.config.Utils;
import com.alromex.bloomingstars.entity.LoadResource;

import java.util.ArrayList;
import java.util.List;

public class StarGroup extends Group{
	/**
	 * 消除的总时间
	 */
	private float currentTime; 

	/** Act 集合*/
	private List<StarActor> starActorList = new ArrayList<StarActor>();
	/**
	 * Stars that have been hit and now catch any live star within reach in addSpecial1RemoveList;
	 * removeStarActor fades each one out 3 s after its hit.
	 */
	private List<StarActor> removeList = new ArrayList<StarActor>();
	/**
	 * Per-call scratch list: removeStarActor collects the stars whose fade it started, and perform
	 * takes them out of removeList and then empties this list.
	 */
	private List<StarActor> fadingList = new ArrayList<StarActor>();

	/**
	 * Attribute 2 stars, which pull nearby live stars and catch those within reach for 3 s after
	 * their hit.
	 */
	private List<StarActor> removeList2 = new ArrayList<StarActor>();
	/**
	 * Shards from attribute 3 stars, five per star; each catches stars until it reaches an edge.
	 */
	private List<StarActor> removeList3 = new ArrayList<StarActor>();
	/**
	 * Attribute 4 stars, which catch live stars within a wide radius for 3 s after their hit and
	 * pull nothing.
	 */
	private List<StarActor> removeList4 = new ArrayList<StarActor>();
	/**
	 * Shards from attribute 5 stars, five per star; they bounce off walls and catch stars for 5 s
	 * from their spawn.
	 */
	private List<StarActor> removeList5 = new ArrayList<StarActor>();
	/**
	 * Relay stars for attribute 6; a touch empties this list and leaves only the touched star in
	 * it.
	 */
	private List<StarActor> removeList6 = new ArrayList<StarActor>();
	/**
	 * Meteor stars for attribute 7, whose reach grows with each touch and which burst on the third
	 * count.
	 */
	private List<StarActor> removeList7 = new ArrayList<StarActor>();

	/**
	 * atlas supplies the HUD, the overlays and the plain texture used by fades; gameAtlas supplies
	 * star textures and the floating score image.
	 */
	TextureAtlas atlas;
	TextureAtlas gameAtlas ;
	/**
	 * Suffix 1 to 7 for the plain star texture. It is drawn anew on every initStarActor call and
	 * reused by addNewActor, so the placed star matches the latest batch.
	 */
	int starName;
	/** 分数*/
	private int score;

	/** 生命*/
	private int lifes;
	
	/** 音效*/
	private boolean isMusic;
		
	/** 游戏模式 0:关卡 1:挑战*/
	int type;
	
	/** 是否创造星星*/
	boolean isAddNewStarActor;
	/**
	 * Current level. The pass screen's Next button raises it, and it selects the special star
	 * rule, the target count and the star count.
	 */
	int level;
	/**
	 * Stars counted toward the level target: plain hits, the placed star and attribute 6 relays.
	 * It is reset on every restart.
	 */
	private int removeNums;
	
	/** 金币*/
	private int money;
	
	/** 生命数量*/
	private int gameLife;
	
	/**
	 * levelGroup, removeStarNumsGroup, targetStarNumsGroup, lifeGroup and gameLifeGroup are built
	 * only in level mode and stay null in time-attack mode.
	 */
	ScoreGroup scoreGroup;
	ScoreGroup removeStarNumsGroup;
	ScoreGroup targetStarNumsGroup;
	ScoreGroup levelGroup;
	ScoreGroup lifeGroup;
	ScoreGroup moneyGroup;
	ScoreGroup gameLifeGroup;
	
	/**
	 * The placed star while its 1 s grow runs; the last step of the grow sets this back to null.
	 */
	StarActor newStarActor;
	/**
	 * Set once a pass or lose screen is built. perform judges on every call while the lists are
	 * empty, so this flag stops it building the screen again. A restart clears it.
	 */
	boolean ispass = false;
	
	/**
	 * Time of the last accepted placement, used by the 3 s gate in time-attack mode.
	 */
	long currentTimeMillis = 0;
	
	LoadResource resource;
	BloomingStarsGame bloomingStarsGame;
	
	/**
	 * Fields are set before initGameBg and initStarActor because both read type, level, money and
	 * gameLife. Money and life come from preferences and default to 0, while lifes always starts
	 * at 5.
	 */
	public StarGroup(TextureAtlas atlas,TextureAtlas gameAtlas,
			int defaultActorNums,int type,int level,LoadResource resource,BloomingStarsGame bloomingStarsGame) {
		this.atlas = atlas;
		this.gameAtlas  = gameAtlas;
		this.score = 0;
		this.lifes = 5;
		this.type = type;
		this.isAddNewStarActor = false;
		this.level = level;
		this.money =  resource.getMoneyPreferences().getInteger("money", 0);
		this.gameLife = resource.getLifePreferences().getInteger("life",0) ;
		this.resource = resource;
		this.bloomingStarsGame = bloomingStarsGame;
		// Children draw in the order they are added, so the background and HUD sit under the
		// stars, and overlays added later sit on top.
		initGameBg();
		initStarActor(defaultActorNums);
	}
	
	/**
	 * Counters shared by every attribute 6 and attribute 7 star: wall contacts of the relay and
	 * touches of the meteor.
	 */
	int special6HitTimes = 0;
	int special7HitTimes = 0;
	/**
	 * Builds the HUD. It is also called after clear() on every restart, so it creates new
	 * ScoreGroup objects and replaces the fields each time. Level mode gets a random background 1
	 * to 7, the level, the removed and target counters, lives, the stored life count and the high
	 * score; both modes get money and score.
	 */
	public void initGameBg(){
		if(type == 0){
			// The stored challengeHighScore is read and shown in level mode only.
			int challengeHighScore = resource.getBestScorePreferences().getInteger("challengeHighScore", 0);
			Image gameBgImag  = new Image(atlas.findRegion("gameBg"+MathUtils.random(1, 7)));
			addActor(gameBgImag);
			
			Image levelImage  = new Image(atlas.findRegion("level"));
			levelImage.setPosition(0, 425);
			addActor(levelImage);
			
			Image delimiterImage  = new Image(atlas.findRegion("delimiter"));
			delimiterImage.setPosition(220, 430);
			addActor(delimiterImage);
			
			Image scoreImage  = new Image(atlas.findRegion("score"));
			scoreImage.setPosition(325, 425);
			addActor(scoreImage);
			
			Image highScoreImage  = new Image(atlas.findRegion("highScore"));
			highScoreImage.setPosition(530, 425);
			addActor(highScoreImage);
			
			ScoreGroup highScoreGroup = new ScoreGroup(20,atlas);
			highScoreGroup.getScoreGroup(""+challengeHighScore, "score");
			highScoreGroup.setPosition(690, 430);
			addActor(highScoreGroup);
			
			Image lifeImage  = new Image(atlas.findRegion("lifeImage"));
			lifeImage.setPosition(-10,-10);
			addActor(lifeImage);
			
		}
		
		Image moneyImage  = new Image(atlas.findRegion("moneyImage"));
		moneyImage.setPosition(610, 10);
		addActor(moneyImage);
		
		moneyGroup = new ScoreGroup(15,atlas);
		moneyGroup.getScoreGroup(""+money, "money");
		moneyGroup.setPosition(moneyImage.getX()+moneyImage.getWidth(), 
				moneyImage.getY()+8);
		addActor(moneyGroup);
		
		scoreGroup = new ScoreGroup(20,atlas);
		scoreGroup.getScoreGroup(""+score, "score");
		if(type == 0){
			scoreGroup.setPosition(410, 430);
			levelGroup = new ScoreGroup(20,atlas);
			levelGroup.getScoreGroup(""+level, "score");
			levelGroup.setPosition(120, 430);
			addActor(levelGroup);

			removeStarNumsGroup = new ScoreGroup(20,atlas);
			removeStarNumsGroup.getScoreGroup("0", "score");
			// Starts at x 210, which suits one digit; addRemoveList and addNewActor move it left
			// as the count gains digits.
			removeStarNumsGroup.setPosition(210, 430);
			addActor(removeStarNumsGroup);

			targetStarNumsGroup = new ScoreGroup(20,atlas);
			targetStarNumsGroup.getScoreGroup(""+Utils.getTargetStarNums(level), "score");
			targetStarNumsGroup.setPosition(240, 430);
			addActor(targetStarNumsGroup);

			// lifeGroup sits at (60, 25), the point the lose animation in perform flies to.
			lifeGroup = new ScoreGroup(20,atlas);
			lifeGroup.getScoreGroup(""+lifes, "life");
			lifeGroup.setPosition(60, 25);
			addActor(lifeGroup);
			
			Image gameLifeImage = new Image(atlas.findRegion("gameLife"));
			gameLifeImage.setPosition(150, 10);
			addActor(gameLifeImage);
			
			gameLifeGroup = new ScoreGroup(15,atlas);
			gameLifeGroup.getScoreGroup(""+gameLife, "money");
			gameLifeGroup.setPosition(200, 15);
			addActor(gameLifeGroup);
			
		 }else{
			// Without the level HUD the score sits at x 370 instead of 410.
			scoreGroup.setPosition(370, 430);
		 }
		addActor(scoreGroup);
	}
	
	/**
	 * 默认初始化Act集合
	 * @param DefaultActorNums
	 */
	public void initStarActor(int DefaultActorNums){
		starName = MathUtils.random(1, 7);
		boolean isAddTheSecondSpecial = false;
		int special_num = -1;
		// Level 1 has no special. Levels 2 to 9 use index 11 - level, which also sets the type, so
		// level 3 puts a type 8 coin at index 8; the special only appears if more stars than that
		// index are spawned. Level 10 and up draw the index from 0 to DefaultActorNums.
		if(type == 0){
			if(level ==1 ){
				special_num = -1;
			}else if(level < 10 && level > 1){
				special_num = 11-level;
			}else{
				special_num = MathUtils.random(0, DefaultActorNums);
			}
		}else{
			// A draw equal to DefaultActorNums matches no loop index, so no special is placed in
			// that case.
			int num = MathUtils.random(0, 1);
			// In time-attack mode a special star is placed with a 1-in-2 chance, and never while
			// any special effect list still holds actors.
			if(removeList2.size()>=1 || removeList3.size()>=1 ||removeList4.size()>=1 ||removeList5.size()>=1 ||removeList6.size()>=1 ||removeList7.size()>=1 ){
				num = 1;
			}
			if(num==0){
				special_num = MathUtils.random(0, DefaultActorNums);
			}
		}
		for (int i = 0; i < DefaultActorNums; i++) {
			double actorAngle = MathUtils.random(0f, 360f);
			StarActor starActor = null;

			// An index of 2 to 9 doubles as the type. Above level 10 the first such special
			// re-rolls special_num between itself and DefaultActorNums; a draw equal to the
			// current i or to DefaultActorNums places no second special. An index of 0, 1, or 10
			// and up gets a random type from 2 to 9.
			if(type == 0 && i == special_num){
				if(special_num <10 && special_num >1){
					starActor = new StarActor(gameAtlas.findRegion("specialStar"+special_num),actorAngle);
					starActor.setAttribute(special_num);
					if(!isAddTheSecondSpecial && level>10){
						isAddTheSecondSpecial = true;
						special_num = MathUtils.random(special_num, DefaultActorNums);
					}
				}else{
					int specialType = MathUtils.random(2, 9);
					starActor = new StarActor(gameAtlas.findRegion("specialStar"+specialType),actorAngle);
					starActor.setAttribute(specialType);
				}
			}else if(type == 1 &&  special_num == i){
				// Time-attack mode draws only types 2 to 8. Type 9 flies to gameLifeGroup, which
				// initGameBg builds only in level mode.
				int specialType = MathUtils.random(2, 8);
				starActor = new StarActor(gameAtlas.findRegion("specialStar"+specialType),actorAngle);
				starActor.setAttribute(specialType);
			}else{
				// Plain stars all share this call's starName texture and attribute 1.
				starActor = new StarActor(gameAtlas.findRegion("star"+starName),actorAngle);
				starActor.setAttribute(1);
			}
			
			// The spot range is read before setWidth and setHeight force the size to 32.
			float curry_X = MathUtils.random(0f, 800f-starActor.getWidth());
			float curry_Y = MathUtils.random(0f, 480f-starActor.getHeight());
			starActor.setPosition(curry_X, curry_Y);
			starActor.setWidth(32f);
			starActor.setHeight(32f);
			
			// The move target comes from Utils.getLastPoint for this star's spot and heading, and
			// the move's time from Utils.getDuration with speed argument 60.
			Vector2 vector2 = Utils.getLastPoint(starActor);
			
			starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
			// The star pops in from scale 0 to 1 over 1 s. Only then do its move and its endless
			// spin start; the spin turns 45 degrees every 0.5 s.
			starActor.addAction(sequence(
					Actions.scaleTo(0, 0),//动作1
					Actions.scaleTo(1, 1, 1),//动作1
					parallel(//并行动作
							moveTo(vector2.x, vector2.y,
									Utils.getDuration(vector2,starActor, 60)),
									forever(Actions.rotateBy(45f,5f*0.1f)))));
			
			starActorList.add(starActor);
			addActor(starActor);
		}

	}

	@SuppressWarnings("unused")
	public void perform(){
		// The order matters. Bounces come first, then hit tests, then fades start, and only then
		// is fadingList drained from removeList.
		starActorMove();
		addRemoveActor();
		removeStarActor();
		if(fadingList !=null && fadingList.size()>0){
			removeList.removeAll(fadingList);
			fadingList.clear();
		}
		// The round is judged only in level mode, after the player's one placed star, and only
		// once removeList and removeList2 to removeList7 are all empty, which means the chain has
		// stopped.
		if(type == 0 && isAddNewStarActor && removeList.size()< 1 && removeList2.size() < 1 && removeList3.size() < 1 && removeList4.size() < 1 && removeList5.size() < 1 && removeList6.size() < 1&& removeList7.size() < 1){
			// getTargetStarNums returns text, so it is parsed on every judging call.
			if(removeNums>=Integer.parseInt(Utils.getTargetStarNums(level))){  //过关
				if(!ispass){
					if(isMusic && resource.getMusic().getWin() != null){
						resource.getMusic().getWin().play();
					}
					// Stops every child's actions so the field freezes under the overlay.
					clearActorActions();
					final Group passGroup = new Group();
					Image passBgImage = new Image(atlas.findRegion("passBg"));
					passGroup.addActor(passBgImage);
					Image passImage = new Image(atlas.findRegion("pass"));
					passImage.setPosition(205,255);
					passGroup.addActor(passImage);
					
					ImageButton nextImageButton  = new ImageButton(
							new TextureRegionDrawable(
									atlas.findRegion("passNext")),
									new TextureRegionDrawable(
											atlas.findRegion("passNextActive")));
					nextImageButton.setPosition(500, 280);
					nextImageButton.addListener(new ChangeListener() {
						@Override
						public void changed(ChangeEvent event, Actor actor) {
							// clear() removes every child, this overlay included, and drops the
							// group's own actions and listeners. clearList then empties the lists
							// before the HUD and stars are rebuilt for the next level.
							clear();
							removeNums = 0;
							level++;
							clearList();
							
							initGameBg();
							initStarActor(Utils.getInitStarNums(level));
							isAddNewStarActor = false;
							ispass = false;
						}
					});
					passGroup.addActor(nextImageButton);
					addActor(passGroup);
					ispass = true;
					showAds();
				}
			}else{  
				if(!ispass){
					if(isMusic && resource.getMusic().getLose() != null){
						resource.getMusic().getLose().play();
					}
					// negative1 grows to 2x over 1 s, then shrinks and flies over 2 s to (60, 25),
					// where lifeGroup sits. Its last step settles the lost round.
					final Image negative1 = new Image(atlas.findRegion("negative1"));
					negative1.setPosition(380, 230);
					negative1.addAction(sequence(
							Actions.scaleTo(2,2, 1),//动作1
							parallel(//并行动作
									Actions.scaleTo(0.2f, 0.2f, 2),//动作2
									moveTo(60f, 25f, 2)),
									run(new Runnable() {
										// If lives remain, one is taken and the level restarts. On
										// the last life a continue is offered when the stored life
										// count is above 0; otherwise lifes drops to 0. In both
										// cases ispass stays true, so no further judging screen
										// appears.
										public void run() {
											negative1.remove();
											lifeGroup.clear();
											starActorList.clear();
											if(lifes > 1){
												lifes--;
												lifeGroup.getScoreGroup(""+lifes, "life");
												clear();
												removeNums = 0;
												clearList();
												initGameBg();
												initStarActor(Utils.getInitStarNums(level));
												isAddNewStarActor = false;
												ispass = false;
											}else{
												if(gameLife>0){
													clearActorActions();
													final Group challengeGroup = new Group();
													Image challengeImage = new Image(atlas.findRegion("challengeBg"));
													challengeGroup.addActor(challengeImage);
													ImageButton challengeOKImageButton =  new ImageButton(new TextureRegionDrawable(
															atlas.findRegion("challengeOK")),
															new TextureRegionDrawable(
																	atlas.findRegion("challengeOKActive")));
													challengeOKImageButton.setPosition(200, 110);
													challengeOKImageButton.addListener(new ChangeListener() {
														
														// Refills five lives, restarts the level, spends one
														// stored life and writes the new count back to
														// preferences.
														public void changed(ChangeEvent event, Actor actor) {
															lifes = 5;
															lifeGroup.getScoreGroup(""+lifes, "life");
															clear();
															removeNums = 0;
															clearList();
															initGameBg();
															initStarActor(Utils.getInitStarNums(level));
															isAddNewStarActor = false;
															ispass = false;
															
															gameLife--;
															gameLifeGroup.clear();
															gameLifeGroup.getScoreGroup(""+gameLife, "money");

															//保存生命
															resource.getLifePreferences().putInteger("life", gameLife);
															resource.getLifePreferences().flush();
														}
													});
													challengeGroup.addActor(challengeOKImageButton);
													
													ImageButton challengeCancelImageButton = new ImageButton(new TextureRegionDrawable(
															atlas.findRegion("challengeCancel")),
															new TextureRegionDrawable(
																	atlas.findRegion("challengeCancelActive")));
													challengeCancelImageButton.setPosition(500, 110);
													challengeCancelImageButton.addListener(new ChangeListener() {
														
														// Cancel sets lifes to 0 and leaves the frozen field
														// in place; nothing here restarts the game.
														public void changed(ChangeEvent event, Actor actor) {
															lifes = 0;
															challengeGroup.remove();
														}
													});
													challengeGroup.addActor(challengeCancelImageButton);
													
													addActor(challengeGroup);
												}else{
													lifes--;
												}
											}
										}
									})
					));
					addActor(negative1);
					ispass = true;
				}
				
			}
		}
		
		// Time-attack mode tops the field up with 20 new stars once 10 or fewer live stars remain.
		if(starActorList.size()<=10 && type == 1){//挑战模式10以下新增20个
			initStarActor(20);
		}
	}

	/**
	 * Shows an ad only when the draw from 1 to 3 is 2, a 1-in-3 chance. Any exception from the ad
	 * call is caught and dropped, so the pass screen stays up.
	 */
	private void showAds(){
		int ads = MathUtils.random(1,3);
		if(ads ==2){
			try{
				bloomingStarsGame.ads.showAds();
			}catch(Exception e){}
		}
	}
	/**
	 * 判断需要删除的
	 */
	private void addRemoveActor(){
		// Order matters. Earlier passes can push stars into lists that later passes read in the
		// same call, so one call can carry a chain through several effects.
		addSpecial1RemoveList();//炸弹
		addSpecial2RemoveList();//吸引
		addSpecial3RemoveList();//散射
		addSpecial4RemoveList();//穿透
		addSpecial5RemoveList();//3花
		addSpecial6RemoveList();//掏气包
		addSpecial7RemoveList();//流星
	}
	
	/**
	 * Routes a newly hit star by its attribute. Every star gets time = now + 1000, which the timed
	 * passes measure from. Only plain stars add score, time and the level count here; special
	 * stars pay out through their own effects.
	 */
	private void addRemoveList(final StarActor starActor){
		starActor.setTime(System.currentTimeMillis()+1000);
		if(starActor.getAttribute() == 2){//吸引
			starActor.clearActions();
			if(isMusic){
				resource.getMusic().getXiyin().play();
			}
			starActor.addAction(parallel(
					scaleTo(4f, 4f,1f),
					forever(Actions.rotateBy(45f,5f*0.1f))));
			removeList2.add(starActor);
			
		}else if(starActor.getAttribute() == 3){//散射
			if(isMusic && resource.getMusic().getShexian() != null){
				resource.getMusic().getShexian().play();
			}
			starActor.clearActions();
			starActor.addAction(forever(Actions.rotateBy(45f,5f*0.1f)));
			// The star shrinks to 0.1 over 1 s. Then five shards start from its position at
			// headings 72 degrees apart, from a random start of 0 to 72; k*360/5 is integer math
			// and gives 0, 72, 144, 216 and 288.
			starActor.addAction(sequence(
					scaleTo(0.1f, 0.1f,1f),
					run(new Runnable() {
						public void run() {
							double actorAngle = MathUtils.random(0f, 72f);
							for (int k =  0; k < 5;k++) {
								StarActor childActor = new StarActor(gameAtlas.findRegion("specialStar3Child"),actorAngle+k*360/5);
								childActor.setAttribute(3);
								childActor.setWidth(16f);
								childActor.setHeight(16f);
								childActor.setPosition(starActor.getX(), starActor.getY());
								childActor.setOrigin(childActor.getWidth()/2f, childActor.getHeight()/2f);
								Vector2 vector2 = Utils.getLastPoint(childActor);
								childActor.addAction(parallel(
										moveTo(vector2.x, vector2.y,
												Utils.getDuration(vector2,starActor, 200)),
												forever(Actions.rotateBy(45f,5f*0.1f))));
								removeList3.add(childActor);
								addActor(childActor);
							}
							removeActor(starActor);
						}
					})));
		}else if(starActor.getAttribute() == 4){//穿透
			if(isMusic && resource.getMusic().getShanxian() != null){
				resource.getMusic().getShanxian().play();
			}
			 starActor.clearActions();
			 starActor.addAction(parallel(
					scaleTo(4f, 4f,1f),
					forever(Actions.rotateBy(45f,5f*0.1f))));
			 removeList4.add(starActor);
		}else if(starActor.getAttribute() == 5){//散花
			if(isMusic && resource.getMusic().getSanhua() != null){
				resource.getMusic().getSanhua().play();
			}
			starActor.clearActions();
			starActor.addAction(forever(Actions.rotateBy(45f,5f*0.1f)));
			// Same burst as attribute 3, and the shards also carry attribute 3. They go to
			// removeList5 instead, and their time is set to now, which starts their 5 s life.
			starActor.addAction(sequence(
					scaleTo(0.1f, 0.1f,1f),
					run(new Runnable() {
						public void run() {
							double actorAngle = MathUtils.random(0f, 72f);
							for (int k =  0; k < 5;k++) {
								StarActor childActor = new StarActor(gameAtlas.findRegion("specialStar5Child"),actorAngle+k*360/5);
								childActor.setAttribute(3);
								childActor.setWidth(16f);
								childActor.setHeight(16f);
								childActor.setPosition(starActor.getX(), starActor.getY());
								childActor.setOrigin(childActor.getWidth()/2f, childActor.getHeight()/2f);
								childActor.setTime(System.currentTimeMillis());
								Vector2 vector2 = Utils.getLastPoint(childActor);
								childActor.addAction(parallel(
										moveTo(vector2.x, vector2.y,
												Utils.getDuration(vector2,starActor, 200)),
												forever(Actions.rotateBy(45f,5f*0.1f))));
								removeList5.add(childActor);
								addActor(childActor);
							}
							removeActor(starActor);
						}
					})));
		}else if(starActor.getAttribute() == 6){//掏气包
			if(isMusic && resource.getMusic().getTaoqi() != null){
				resource.getMusic().getTaoqi().play();
			}
			starActor.clearActions();
			// Keeps moving on its current heading, now at speed 120, as the relay in removeList6.
			Vector2 vector2 = Utils.getLastPoint(starActor);
			starActor.addAction(parallel(
					moveTo(vector2.x, vector2.y,
							Utils.getDuration(vector2,starActor, 120)),
							forever(Actions.rotateBy(45f,5f*0.1f))));
			removeList6.add(starActor);
		}else if(starActor.getAttribute() == 7){//流星
			// Resets the shared meteor count to 1, so its first reach is one half width. Its
			// actions are not cleared, so it keeps its current move while it grows to 2x.
			special7HitTimes = 1;
			if(isMusic && resource.getMusic().getLiuxing() != null){
				resource.getMusic().getLiuxing().play();
			}
			 starActor.addAction(scaleTo(2f, 2f,1f));
			 removeList7.add(starActor);
		}else if(starActor.getAttribute() == 8){//金币
			starActor.setDrawable( new TextureRegionDrawable(atlas.findRegion("money")));
			if(isMusic && resource.getMusic().getJinbi() != null){
				resource.getMusic().getJinbi().play();
			}
			starActor.clearActions();
			starActor.addAction(forever(Actions.rotateBy(45f,5f*0.1f)));
			// Flies to moneyGroup at 300 px per second, since the time is the distance over 300:
			// 600 px takes 2 s. Money is counted and saved only when the flight ends.
			starActor.addAction(sequence(
					moveTo(moneyGroup.getX(), moneyGroup.getY(), 
							(float) (Math.sqrt(((moneyGroup.getX()-starActor.getX())*(moneyGroup.getX()-starActor.getX())) 
									+ ((moneyGroup.getY()-starActor.getY())*(moneyGroup.getY()-starActor.getY()))
							)/300)),
							run(new Runnable() {
								public void run() {
									money++;
									moneyGroup.clear();
									moneyGroup.getScoreGroup(""+money, "money");
									//设置金币
									resource.getMoneyPreferences().putInteger("money", money);
									resource.getMoneyPreferences().flush();		
									
									removeActor(starActor);
								}
							})));
		}else if(starActor.getAttribute() == 9){//生命
			starActor.setDrawable( new TextureRegionDrawable(atlas.findRegion("add1")));
			starActor.clearActions();
			if(isMusic && resource.getMusic().getShengming() != null){
				resource.getMusic().getShengming().play();
			}
			starActor.addAction(Actions.rotateTo(0f));
			// Same flight as the coin, but to gameLifeGroup, which initGameBg builds only in level
			// mode.
			starActor.addAction(sequence(
					moveTo(gameLifeGroup.getX(), gameLifeGroup.getY(), 
							(float) (Math.sqrt(((gameLifeGroup.getX()-starActor.getX())*(gameLifeGroup.getX()-starActor.getX())) 
									+ ((gameLifeGroup.getY()-starActor.getY())*(gameLifeGroup.getY()-starActor.getY()))
							)/300)),
							run(new Runnable() {
								public void run() {
									gameLife++;
									gameLifeGroup.clear();
									gameLifeGroup.getScoreGroup(""+gameLife, "money");

									//保存生命
									resource.getLifePreferences().putInteger("life", gameLife);
									resource.getLifePreferences().flush(); 

									removeActor(starActor);
								}
							})));
		}else{//一般的星星
			if(isMusic){
				int shengyin = MathUtils.random(1, 3);
				if(shengyin ==1 && resource.getMusic().getNormal1() != null){
					resource.getMusic().getNormal1().play();
				}if(shengyin ==2 && resource.getMusic().getNormal2() != null){
					resource.getMusic().getNormal2().play();
				}if(shengyin ==3 && resource.getMusic().getNormal3() != null){
					resource.getMusic().getNormal3().play();
				}
			}

			// Adds 20 points and 1000 to currentTime, capped at 20000: from 19500 the time stops
			// at 20000.
			score+=20;
			scoreGroup.clear();
			scoreGroup.getScoreGroup(""+score, "score");
			if(getCurrentTime()+1000f>=20000f){
				setCurrentTime(20000f);
			}else{
				setCurrentTime(getCurrentTime()+1000f);
			}
			
			if(type == 0){
				removeNums++;
				removeStarNumsGroup.clear();
				// Right-aligns the counter at 230: a two-digit count such as 12 starts at x 190.
				removeStarNumsGroup.setPosition(230-(""+removeNums).length()*20, 430);
				removeStarNumsGroup.getScoreGroup(""+removeNums, "score");
			}
			starActor.clearActions();
			starActor.addAction(parallel(
					scaleTo(2f, 2f,1f),
					forever(Actions.rotateBy(45f,5f*0.1f))));
			// It is drawn at 2x, but hit tests read getWidth, which scale actions leave at 32.
			removeList.add(starActor);
		}
	}
	/**
	 * 删除特殊道具1 周围的星星
	 */
	private void addSpecial1RemoveList(){
		// Each exploding star catches live stars whose centres lie within the sum of the two half
		// widths; the +16 offsets treat both stars as 32 wide, so two 32-wide stars touch within
		// 32 px. removeList.size() is read on every loop turn, so stars caught here and added to
		// removeList are tested later in this same loop.
		for (int i = 0; i < removeList.size(); i++) {////消除list循环
			List<StarActor> list = new ArrayList<StarActor>();
			float curry_X = removeList.get(i).getX()+16;
			float curry_Y = removeList.get(i).getY()+16;
			for (int j = 0; j < starActorList.size(); j++) {//判定活动星星循环
				float x = starActorList.get(j).getX()+16;
				float y = starActorList.get(j).getY()+16;
				double Hypotenuse =  Math.sqrt(((curry_X-x)*(curry_X-x) + (curry_Y-y)*(curry_Y-y)));
				float starWidth = removeList.get(i).getWidth()/2f;
				if (Hypotenuse <= starActorList.get(j).getWidth()/2f+starWidth) {
					addRemoveList(starActorList.get(j));
					list.add(starActorList.get(j));
				}
			}
			// Caught stars are removed only after the inner loop, so its indices stay valid.
			starActorList.removeAll(list);
		}
	}
	/**
	 * 星星吸引
	 */
	private void addSpecial2RemoveList(){
		// An attractor is active while now - time < 2000, that is, up to 3 s after its hit,
		// because time was set 1 s ahead. While active it re-aims every live star within 4 widths
		// (128 px for width 32) with Utils.getDegrees of the two centres. It catches stars within
		// the target's half width plus 2 widths, 80 px for two 32-wide stars. Once expired it
		// shrinks away and leaves removeList2 after the loop.
		List<StarActor> list1 = new ArrayList<StarActor>();
		for(int i = 0;i<removeList2.size();i++){
			if(System.currentTimeMillis() - removeList2.get(i).getTime()<2000){
				List<StarActor> list = new ArrayList<StarActor>();
				float curry_X = removeList2.get(i).getX()+removeList2.get(i).getWidth()/2f;
				float curry_Y = removeList2.get(i).getY()+removeList2.get(i).getHeight()/2f;
				for (int j = 0; j < starActorList.size(); j++) {//判定活动星星循环
					float x = starActorList.get(j).getX()+starActorList.get(j).getWidth()/2f;
					float y = starActorList.get(j).getY()+starActorList.get(j).getHeight()/2f;
					if (Math.sqrt((
							(curry_X-x)*(curry_X-x) + (curry_Y-y)*(curry_Y-y)))<=removeList2.get(i).getWidth()*4f){
						// clearActions drops the star's current move and spin before the new move
						// is set.
						starActorList.get(j).clearActions();
						
						starActorList.get(j).setActorAngle(Utils.getDegrees(curry_X,curry_Y, x, y));
						Vector2 vector2  = Utils.getLastPoint(starActorList.get(j));
						starActorList.get(j).addAction(parallel(
								moveTo(vector2.x, vector2.y, Utils.getDuration(vector2,starActorList.get(j), 60)),
								forever(Actions.rotateBy(45f,5f*0.1f))));
					}
					double Hypotenuse =  Math.sqrt(((curry_X-x)*(curry_X-x) + (curry_Y-y)*(curry_Y-y)));
					float starWidth = 2f*removeList2.get(i).getWidth();
					if (Hypotenuse <= starActorList.get(j).getWidth()/2f+starWidth) {
						addRemoveList(starActorList.get(j));
						list.add(starActorList.get(j));//从集合中移除
					}
				}
				starActorList.removeAll(list);
			}else{
				final  StarActor actor = removeList2.get(i);
				actor.clearActions();
				actor.setDrawable(new TextureRegionDrawable(
						atlas.findRegion("star")));
				actor.addAction(forever(Actions.rotateBy(90f,3f*0.1f)));
				actor.addAction(sequence(
						scaleTo(0, 0,0.5f),//动作1
						run(new Runnable() {
							public void run() {
								removeActor(actor);
							}
						})));
				list1.add(actor);
			}
		}
		if(list1.size() > 0){
			removeList2.removeAll(list1);
		}
	}
	
	/**
	 * 扩散产生的星星
	 */
	private void addSpecial3RemoveList(){
		// A shard at or past any edge is removed at once. Otherwise it catches live stars within
		// its half width plus theirs, 24 px for a 16-wide shard and a 32-wide star. Shards never
		// bounce, so each one ends at the first edge.
		List<StarActor> Special3RemoveList = new ArrayList<StarActor>();
		for(int i = 0;i<removeList3.size();i++){
			if(removeList3.get(i).getX()<=0 || removeList3.get(i).getX()>=800-removeList3.get(i).getWidth() ||
					removeList3.get(i).getY()<=0 || removeList3.get(i).getY()>=480-removeList3.get(i).getHeight()){
				removeActor(removeList3.get(i));
				Special3RemoveList.add(removeList3.get(i));
			}else{
				List<StarActor> list = new ArrayList<StarActor>();
				float curry_X = removeList3.get(i).getX()+removeList3.get(i).getWidth()/2f;
				float curry_Y = removeList3.get(i).getY()+removeList3.get(i).getHeight()/2f;
				for (int j = 0; j < starActorList.size(); j++) {//判定活动星星循环
					float x = starActorList.get(j).getX()+starActorList.get(j).getWidth()/2f;
					float y = starActorList.get(j).getY()+starActorList.get(j).getHeight()/2f;
					double Hypotenuse =  Math.sqrt(((curry_X-x)*(curry_X-x) + (curry_Y-y)*(curry_Y-y)));
					float starWidth = removeList3.get(i).getWidth()/2f;
					if (Hypotenuse <= starActorList.get(j).getWidth()/2f+starWidth) {
						addRemoveList(starActorList.get(j));
						list.add(starActorList.get(j));
					}
				}
				starActorList.removeAll(list);
			}
		}
		if(Special3RemoveList.size() > 0){
			removeList3.removeAll(Special3RemoveList);
		}
	}
	
	/**
	 * 穿透性特殊星星
	 */
	private void addSpecial4RemoveList(){
		// Same timing and catch reach as addSpecial2RemoveList, 80 px for 32-wide stars, but it
		// never re-aims stars.
		List<StarActor> list1 = new ArrayList<StarActor>();
		for(int i = 0;i<removeList4.size();i++){
			if(System.currentTimeMillis() - removeList4.get(i).getTime()<2000){
				List<StarActor> list = new ArrayList<StarActor>();
				float curry_X = removeList4.get(i).getX()+removeList4.get(i).getWidth()/2f;
				float curry_Y = removeList4.get(i).getY()+removeList4.get(i).getHeight()/2f;
				for (int j = 0; j < starActorList.size(); j++) {//判定活动星星循环
					float x = starActorList.get(j).getX()+starActorList.get(j).getWidth()/2f;
					float y = starActorList.get(j).getY()+starActorList.get(j).getHeight()/2f;
					double Hypotenuse =  Math.sqrt(((curry_X-x)*(curry_X-x) + (curry_Y-y)*(curry_Y-y)));
					float starWidth = 2f*removeList4.get(i).getWidth();
					if (Hypotenuse <= starActorList.get(j).getWidth()/2f+starWidth) {
						addRemoveList(starActorList.get(j));
						list.add(starActorList.get(j));//从集合中移除
					}
				}
				starActorList.removeAll(list);
			}else{
				final  StarActor actor = removeList4.get(i);
				actor.clearActions();
				actor.setDrawable(new TextureRegionDrawable(
						atlas.findRegion("star")));
				actor.addAction(forever(Actions.rotateBy(90f,3f*0.1f)));
				actor.addAction(sequence(
						scaleTo(0, 0,0.5f),//动作1
						run(new Runnable() {
							public void run() {
								removeActor(actor);
							}
						})));
				list1.add(actor);
			}
		}
		if(list1.size() > 0){
			removeList4.removeAll(list1);
		}
	}
	
	/**
	 * 3花
	 */
	private void addSpecial5RemoveList(){
		// A shard lives 5 s from its spawn. Each call first lets it bounce off walls at speed 60
		// and then catches stars within 24 px, as the attribute 3 pass does. Expired shards leave
		// the group, and they leave the list after the loop.
		List<StarActor> Special5RemoveList = new ArrayList<StarActor>();
		for(int i = 0;i<removeList5.size();i++){
			if(System.currentTimeMillis() - removeList5.get(i).getTime()<5000){
				starActorMove(removeList5.get(i), 60);
				List<StarActor> list = new ArrayList<StarActor>();
				float curry_X = removeList5.get(i).getX()+removeList5.get(i).getWidth()/2f;
				float curry_Y = removeList5.get(i).getY()+removeList5.get(i).getHeight()/2f;
				for (int j = 0; j < starActorList.size(); j++) {//判定活动星星循环
					float x = starActorList.get(j).getX()+starActorList.get(j).getWidth()/2f;
					float y = starActorList.get(j).getY()+starActorList.get(j).getHeight()/2f;
					double Hypotenuse =  Math.sqrt(((curry_X-x)*(curry_X-x) + (curry_Y-y)*(curry_Y-y)));
					float starWidth = removeList5.get(i).getWidth()/2f;
					if (Hypotenuse <= starActorList.get(j).getWidth()/2f+starWidth) {
						addRemoveList(starActorList.get(j));
						list.add(starActorList.get(j));
					}
				}
				starActorList.removeAll(list);
			}else{
				removeActor(removeList5.get(i));
				Special5RemoveList.add(removeList5.get(i));
			}
		}
		if(Special5RemoveList.size() > 0){
			removeList5.removeAll(Special5RemoveList);
		}
	}
	
	/**
	 * 掏气包
	 */
	private void addSpecial6RemoveList(){
		// A relay at or past an edge raises the shared wall count on each call that finds it there
		// and bounces at speed 120; when the count reaches 2 it becomes an exploding star in
		// removeList and the relay ends. The first live star it touches adds 20 points and one
		// removeNums, and the relay joins removeList at 2x. The touched star then takes over: it
		// moves on at speed 120 and becomes the only member of removeList6 once the labelled loop
		// is left.
		StarActor actor = null;
		int i,j;
		out:for( i = 0;i<removeList6.size();i++){
			if(removeList6.get(i).getX()<=0 || removeList6.get(i).getX()>=800-removeList6.get(i).getWidth() ||
					removeList6.get(i).getY()<=0 || removeList6.get(i).getY()>=480-removeList6.get(i).getHeight()){//碰壁后消除
				special6HitTimes++;
				if(special6HitTimes>=2){
					removeList6.get(i).clearActions();
					removeList6.get(i).setTime(System.currentTimeMillis()+1000);
					removeList6.get(i).addAction(parallel(
							scaleTo(4f, 4f,1f),
							forever(Actions.rotateBy(45f,5f*0.1f))));
					removeList.add(removeList6.get(i));
					special6HitTimes = 0;
					removeList6.clear();
					break out;
				}
				starActorMove(removeList6.get(i), 120);
			}
			
			float curry_X = removeList6.get(i).getX()+removeList6.get(i).getWidth()/2f;
			float curry_Y = removeList6.get(i).getY()+removeList6.get(i).getHeight()/2f;
			for (j = 0; j < starActorList.size(); j++) {//判定活动星星循环
				float x = starActorList.get(j).getX()+starActorList.get(j).getWidth()/2f;
				float y = starActorList.get(j).getY()+starActorList.get(j).getHeight()/2f;
				double Hypotenuse =  Math.sqrt(((curry_X-x)*(curry_X-x) + (curry_Y-y)*(curry_Y-y)));
				float starWidth = removeList6.get(i).getWidth()/2f;
				if (Hypotenuse <= starActorList.get(j).getWidth()/2f+starWidth) {
					removeNums++;
					score+=20;
					scoreGroup.clear();
					scoreGroup.getScoreGroup(""+score, "score");
					
					removeList6.get(i).clearActions();
					removeList6.get(i).setTime(System.currentTimeMillis()+1000);
					removeList6.get(i).addAction(parallel(
							scaleTo(2f, 2f,1f),
							forever(Actions.rotateBy(45f,5f*0.1f))));
					removeList.add(removeList6.get(i));
					
					// The touched star bypasses addRemoveList, so its own attribute has no effect.
					actor = starActorList.get(j);
					actor.clearActions();
					Vector2 vector2 = Utils.getLastPoint(actor);
					actor.addAction(parallel(
							moveTo(vector2.x, vector2.y,
									Utils.getDuration(vector2,actor, 120)),
									forever(Actions.rotateBy(45f,5f*0.1f))));
					starActorList.remove(j);
					removeList6.clear();
					special6HitTimes = 0;
					break out;
				}
			}
		}
		if(actor != null){
			removeList6.add(actor);
		}
	}
	
	/**
	 * 流星
	 */
	private void addSpecial7RemoveList(){
		// Reach is the target's half width plus special7HitTimes half widths, 16 + 16 = 32 px at
		// first. The first touch raises the count to 2, scales the meteor up by 1 and consumes
		// that star, which widens the reach to 48 px. The second touch raises the count to 3, and
		// the meteor bursts into removeList without consuming that star; the list is then cleared.
		for(int i = 0;i<removeList7.size();i++){
			starActorMove(removeList7.get(i), 60);
			float curry_X = removeList7.get(i).getX()+removeList7.get(i).getWidth()/2f;
			float curry_Y = removeList7.get(i).getY()+removeList7.get(i).getHeight()/2f;
			// A touched star leaves the live list, so the next frame cannot touch it again.
			List<StarActor> list = new ArrayList<StarActor>();
			for (int j = 0; j < starActorList.size(); j++) {//判定活动星星循环
				float x = starActorList.get(j).getX()+starActorList.get(j).getWidth()/2f;
				float y = starActorList.get(j).getY()+starActorList.get(j).getHeight()/2f;
				double Hypotenuse =  Math.sqrt(((curry_X-x)*(curry_X-x) + (curry_Y-y)*(curry_Y-y)));
				float starWidth = removeList7.get(i).getWidth()/2f;//star
				float starWidth1 = special7HitTimes*starWidth;
				if (Hypotenuse <= starActorList.get(j).getWidth()/2f+starWidth1) {
					special7HitTimes++;
					if(special7HitTimes>=3){
						removeList7.get(i).clearActions();
						removeList7.get(i).setTime(System.currentTimeMillis()+1000);
						removeList7.get(i).addAction(forever(Actions.rotateBy(45f,5f*0.1f)));
						removeList.add(removeList7.get(i));
						special7HitTimes = 0;
						removeList7.clear();
						break;
					}
					// scaleBy with no duration takes effect at once.
					removeList7.get(i).addAction(Actions.scaleBy(1f, 1f));
					final  StarActor actor = starActorList.get(j);
					list.add(actor);
					actor.clearActions();
					actor.setDrawable(new TextureRegionDrawable(
							atlas.findRegion("star")));
					actor.addAction(forever(Actions.rotateBy(90f,3f*0.1f)));
					// The consumed star shrinks away. A score image then rises 32 px over 1 s and,
					// when it ends, adds 20 points and 1000 capped time; these stars do not raise
					// removeNums.
					actor.addAction(sequence(
							scaleTo(0, 0,0.5f),//动作1
							run(new Runnable() {
								public void run() {
									 final Image  scoreImage = new Image( gameAtlas
											 .findRegion("perScore"));
				 	                 scoreImage.setPosition(actor.getX(), actor.getY());
				 	                 scoreImage.addAction(sequence(
				 	                		 moveTo(actor.getX(), actor.getY()+32f, 1f),
				 	                		 Actions.run(new Runnable() {
												public void run() {
													score+=20;
													scoreGroup.clear();
													scoreGroup.getScoreGroup(""+score, "score");
													
													if(getCurrentTime()+1000f>=20000f){
														setCurrentTime(20000f);
													}else{
														setCurrentTime(getCurrentTime()+1000f);
													}
													removeActor(scoreImage);
												}
											}))); 
				 	                 
				 	                addActor(scoreImage);
				 	                removeActor(actor);
								}
							})));
				}
			}
			starActorList.removeAll(list);
		}
	}
	/**
	 * 删除活动中Remove~中存在list中的星星
	 */
	private void removeStarActor(){
		for (int i = 0; i < removeList.size(); i++) {
			final StarActor actor = removeList.get(i);
			// getTime was set to hit time plus 1000 ms, so this fade starts 3 s after the hit. The
			// actor goes into fadingList, and perform drops it from removeList after this loop;
			// otherwise the fade would restart on every call.
			if(System.currentTimeMillis() - actor.getTime()>=2000){
				actor.clearActions();
				actor.setDrawable(new TextureRegionDrawable(
						atlas.findRegion("star")));
				actor.addAction(forever(Actions.rotateBy(90f,3f*0.1f)));
				// After the 0.5 s shrink a score image rises 32 px over 1 s and removes itself; no
				// points are added here.
				actor.addAction(sequence(
						scaleTo(0, 0,0.5f),//动作1
						run(new Runnable() {
							public void run() {
								 final Image  scoreImage = new Image( gameAtlas
										 .findRegion("perScore"));
			 	                 scoreImage.setPosition(actor.getX(), actor.getY());
			 	                 scoreImage.addAction(sequence(
			 	                		 moveTo(actor.getX(), actor.getY()+32f, 1f),
			 	                		 Actions.run(new Runnable() {
											public void run() {
												removeActor(scoreImage);
											}
										}))); 
			 	                 
			 	                addActor(scoreImage);
			 	                removeActor(actor);
							}
						})));
				fadingList.add(actor);
			}
		}
	}
	
	/**
	 * 制造新的Actor
	 */
	public void addNewActor(int x,int y){
		// && binds tighter than ||. Level mode allows one placed star per round, and
		// time-attack mode one per 3 s. Any other tap does nothing.
		if(type == 0 && isAddNewStarActor || type == 1 && System.currentTimeMillis()-currentTimeMillis<3000){//关卡模式只能添加一个，挑战模式3s中只能添加一个
			
		}else{
			// An accepted placement records its time for the 3 s gate. In level mode it also sets
			// the one-per-round flag, and perform then waits for the chain to end before judging.
			currentTimeMillis = System.currentTimeMillis();
			if(type == 0){
				isAddNewStarActor = true;
			}
			TextureAtlas.AtlasRegion texture = gameAtlas
					.findRegion("star"+starName);
			// Heading -1 is passed and the star gets no move action. The 16 px offsets centre it
			// on the tap, and it goes straight into removeList, so it never sits in starActorList.
			StarActor  starActor = new StarActor(texture,-1);
			starActor.setPosition(x-16, y-16);
			starActor.setWidth(32f);
			starActor.setHeight(32f);
			starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
			starActor.addAction(forever(Actions.rotateBy(45f,5f*0.1f)));
			
			starActor.addAction(sequence(
					scaleTo(0, 0),//动作1
					parallel(//并行动作
							Actions.scaleTo(2f, 2f, 1f)),
							run(new Runnable() {
								public void run() {
									newStarActor = null;
								}
							})));
			 // time = now + 1000, as for a hit star, so the star fades 3 s after the tap. It pays
			 // the same 20 points, 1000 time and one removeNums as a plain hit.
			 starActor.setTime(System.currentTimeMillis()+1000);
			 removeList.add(starActor);
			 newStarActor = starActor;
			 addActor(starActor);
			 score+=20;
			 scoreGroup.clear();
			 scoreGroup.getScoreGroup(""+score, "score");
			 if(getCurrentTime()+1000f>=20000f){
				setCurrentTime(20000f);
			 }else{
				setCurrentTime(getCurrentTime()+1000f);
			 }
			 if(type == 0){
					removeNums++;
					removeStarNumsGroup.clear();
					removeStarNumsGroup.setPosition(230-(""+removeNums).length()*20, 430);
					removeStarNumsGroup.getScoreGroup(""+removeNums, "score");
			 }
		}
	}
	/**
	 * Actor 移动
	 */
	private void starActorMove(){
		// Bounces every live star at speed 60; stars in the other lists are moved by their own
		// passes.
		for (int i = 0; i < starActorList.size(); i++) {
			starActorMove(starActorList.get(i), 60);
		}
	}
	/**
	 * Actor 移动
	 */
	private void starActorMove(StarActor starActor,double starVelocity){
		// Headings are degrees counterclockwise with y up, so 0 to 90 moves right and up. At a
		// left or right wall the heading mirrors across the vertical: 30 becomes 150, and 200
		// becomes 340 (540 - a keeps the result in 180 to 360). At a top or bottom wall it becomes
		// 360 - a: 30 becomes 330, and 200 becomes 160. A star not at a wall keeps its running
		// move.
		float x_max = 800f-starActor.getWidth();
		float y_max = 480f-starActor.getHeight();
		// An exact axis heading is reversed whenever this runs, with no wall test. A heading of 0,
		// or one outside 0 to 360, matches no branch and is left as is.
		if(starActor.getActorAngle() == 90.0){//向上
			starActor.setActorAngle(270);
			 Vector2 vector2 = Utils.getLastPoint(starActor);
			 starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
			 // clearActions also drops the spin and any scale action, so the spin is added again
			 // along with the new move toward the Utils.getLastPoint target at the given speed.
			 starActor.clearActions();
			 starActor.addAction(parallel(
					 moveTo(vector2.x, vector2.y,
							 Utils.getDuration(vector2,starActor, starVelocity)),
							 forever(Actions.rotateBy(45f,5f*0.1f))));
		}else if(starActor.getActorAngle() == 180f){
			starActor.setActorAngle(360f);
			 Vector2 vector2 = Utils.getLastPoint(starActor);
			 starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
			 starActor.clearActions();
			 starActor.addAction(parallel(
					 moveTo(vector2.x, vector2.y,
							 Utils.getDuration(vector2,starActor, starVelocity)),
							 forever(Actions.rotateBy(45f,5f*0.1f))));
		}else if(starActor.getActorAngle() == 270.0){
			 starActor.setActorAngle(90f);
			 Vector2 vector2 = Utils.getLastPoint(starActor);
			 starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
			 starActor.clearActions();
			 starActor.addAction(parallel(
					 moveTo(vector2.x, vector2.y,
							 Utils.getDuration(vector2,starActor, starVelocity)),
							 forever(Actions.rotateBy(45f,5f*0.1f))));
		}else if(starActor.getActorAngle() == 360.0){
			 starActor.setActorAngle(180f);
			 Vector2 vector2 = Utils.getLastPoint(starActor);
			 starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
			 starActor.clearActions();
			 starActor.addAction(parallel(
					 moveTo(vector2.x, vector2.y,
							 Utils.getDuration(vector2,starActor, starVelocity)),
							 forever(Actions.rotateBy(45f,5f*0.1f))));
		}else if(0<starActor.getActorAngle() && starActor.getActorAngle()<90){//第一象限
			 if(starActor.getX()>=x_max){//X碰壁
				starActor.setActorAngle(180.0-starActor.getActorAngle());
				Vector2 vector2 = Utils.getLastPoint(starActor);
				starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
				starActor.clearActions();
				starActor.addAction(parallel(
						moveTo(vector2.x, vector2.y,
								Utils.getDuration(vector2,starActor, starVelocity)),
								forever(Actions.rotateBy(45f,5f*0.1f))));
			}else if(starActor.getY()>=y_max){//Y碰壁
				 starActor.setActorAngle(360.0-starActor.getActorAngle());
				 Vector2 vector2 = Utils.getLastPoint(starActor);
				 starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
				 starActor.clearActions();
				 starActor.addAction(parallel(
						 moveTo(vector2.x, vector2.y,
								 Utils.getDuration(vector2,starActor, starVelocity)),
								 forever(Actions.rotateBy(45f,5f*0.1f))));
			}
		}else if(90<starActor.getActorAngle() && starActor.getActorAngle()<180){//第二象限
			if(starActor.getX()<=0){//X碰壁
				starActor.setActorAngle(180.0-starActor.getActorAngle());
				Vector2 vector2 = Utils.getLastPoint(starActor);
				starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
				starActor.clearActions();
				starActor.addAction(parallel(
						moveTo(vector2.x, vector2.y,
								Utils.getDuration(vector2,starActor, starVelocity)),
								forever(Actions.rotateBy(45f,5f*0.1f))));
			}else if(starActor.getY()>=y_max){//Y碰壁
				starActor.setActorAngle(360.0-starActor.getActorAngle());
				Vector2 vector2 = Utils.getLastPoint(starActor);
				starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
				starActor.clearActions();
				starActor.addAction(parallel(
						moveTo(vector2.x, vector2.y,
								Utils.getDuration(vector2,starActor, starVelocity)),
								forever(Actions.rotateBy(45f,5f*0.1f))));
			}
		}else if(180<starActor.getActorAngle() && starActor.getActorAngle()<270){//第三象限
			if(starActor.getX()<=0){//X碰壁
				starActor.setActorAngle(540-starActor.getActorAngle());
				Vector2 vector2 = Utils.getLastPoint(starActor);
				starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
				starActor.clearActions();
				starActor.addAction(parallel(
						moveTo(vector2.x, vector2.y,
								Utils.getDuration(vector2,starActor, starVelocity)),
								forever(Actions.rotateBy(45f,5f*0.1f))));
			}else if(starActor.getY()<=0){//Y碰壁
				starActor.setActorAngle(360-starActor.getActorAngle());
				Vector2 vector2 = Utils.getLastPoint(starActor);
				starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
				starActor.clearActions();
				starActor.addAction(parallel(
						moveTo(vector2.x, vector2.y,
								Utils.getDuration(vector2,starActor, starVelocity)),
								forever(Actions.rotateBy(45f,5f*0.1f))));
			}
		}else if(270<starActor.getActorAngle() && starActor.getActorAngle()<360){//第四象限
			if(starActor.getX()>=x_max){//X碰壁
				starActor.setActorAngle(540-starActor.getActorAngle());
				Vector2 vector2 = Utils.getLastPoint(starActor);
				starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
				starActor.clearActions();
				starActor.addAction(parallel(
						moveTo(vector2.x, vector2.y,
								Utils.getDuration(vector2,starActor, starVelocity)),
								forever(Actions.rotateBy(45f,5f*0.1f))));
			}else if(starActor.getY()<=0){//Y碰壁
				starActor.setActorAngle(360-starActor.getActorAngle());
				Vector2 vector2 = Utils.getLastPoint(starActor);
				starActor.setOrigin(starActor.getWidth()/2f, starActor.getHeight()/2f);
				starActor.clearActions();
				starActor.addAction(parallel(
						moveTo(vector2.x, vector2.y,
								Utils.getDuration(vector2,starActor, starVelocity)),
								forever(Actions.rotateBy(45f,5f*0.1f))));
			}
		}
	}
	/**
	 * 清空所有Actor动作
	 */
	public void clearActorActions(){
		// begin() hands out a snapshot of the children, so children may be added or removed while
		// it is held; end() must follow to release it.
		Actor[] actor = getChildren().begin();
		for (int i = 0; i < getChildren().size; i++) {
			actor[i].clearActions();
		}
		getChildren().end();
	}
	
	/**
	 * Empties all eight lists but leaves the actors in the group; callers run clear() first to
	 * remove them.
	 */
	public void clearList(){
		starActorList.clear();
		removeList.clear();
		removeList2.clear();
		removeList3.clear();
		removeList4.clear();
		removeList5.clear();
		removeList6.clear();
		removeList7.clear();
	}

	/**
	 * Plain hits, placements and meteor payouts each raise this by 1000, capped at 20000 at every
	 * one of those sites; the setter itself has no cap.
	 */
	public float getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(float currentTime) {
		this.currentTime = currentTime;
	}
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLifes() {
		return lifes;
	}

	public void setLifes(int lifes) {
		this.lifes = lifes;
	}
	public boolean isMusic() {
		return isMusic;
	}

	public void setMusic(boolean isMusic) {
		this.isMusic = isMusic;
	}
}
