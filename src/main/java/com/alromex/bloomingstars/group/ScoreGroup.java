/*
 * Turns a score string into a row of digit images spaced a fixed distance apart.
 */
package com.alromex.bloomingstars.group;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ScoreGroup extends Group {
    private int actorDistance;
    private TextureAtlas scoreAtlas;

    public ScoreGroup(int actorDistance, TextureAtlas scoreAtlas) {
        this.actorDistance = actorDistance;
        this.scoreAtlas = scoreAtlas;
    }
    /*
    *@Desc 按分数的每个字符排出对应图片：Group
    *@MethodName getScoreGroup
    *@param score scoreName
    *@Return com.badlogic.gdx.scenes.scene2d.Group
    */
    public Group getScoreGroup(String score, String scoreName) {
        // Each character gives region scoreName + character. For example, "305" with "num" adds
        // num3, num0 and num5 at x 0, d and 2d, where d is actorDistance. Images are appended to
        // this group, so a second call adds to the first.
        char[] scoreStr = score.toCharArray();
        for (int i = 0; i < scoreStr.length; i++) {
            Image scoreImage = new Image(scoreAtlas.findRegion(scoreName + scoreStr[i]));
            scoreImage.setPosition(actorDistance * i, 0);
            addActor(scoreImage);
        }
        return this;
    }
}
