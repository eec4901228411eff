/*
 * Fixed catalogue of games offered on the remove-ads screen. Each constant carries the package
 * name that is checked against installed packages, a display title, a description and an icon
 * name. RemoveAdsScreen walks values() in declaration order and skips installed packages. For each
 * remaining game it registers a skin font under the title and passes all four strings to the
 * platform install request.
 */
package app.game;

public enum PromotedGame {

    ID_GAME_ICON_TRICKY("com.samplegames.trickydoodle_26337886_free", "Tricky doodle", "Direct the marbles towards the jar. " +
            "Are you clever enough to try it out?", "tricky_doodle"),
    ID_GAME_ICON_STUNT("com.samplegames.stuntpilot_30113891", "Stunt Pilot", "Perform various stunts and fly through the obstacles to clear.",
            "stunt_pilot"),
    ID_GAME_ICON_HARBOR("com.samplegames.harborcontrol_43597887", "Harbor control", "Dock ships successfully and guide them out avoiding collision.",
            "harbour_control"),
    ID_GAME_ICON_NINJA("com.samplegames.ninjajump_33945876", "Classic Ninja Jump", "Run through the walls and avoid falling down.", "ninja_run"),
    ID_GAME_ICON_SLICE("com.samplegames.slicedown", "Slice Down", "Slice down the objects to clear. A Puzzle based Slice game.", "slice_down"),
    ID_GAME_ICON_RED_REMOVER("com.samplegames.redremover_33944907", "Red Remover", "Destroy blue,to remove red,to save green. " +
    "A Puzzle game for some mental workout..", "red_remover"),
    ID_GAME_ICON_MOB("com.samplegames.mobstory", "Mob Story", "Unite Mob and Fabina to be the part of this sweet love fable.", "mob_story"),
    ID_APP_SMILY_PACK("com.samplegames.smilyworld", "Smiley World", "Try out Smiley World and surprise your friends with the awesome smileys, " +
    "trolls and much more.", "smily_world"),
    ID_GAME_ICON_FLYING_BALL("com.samplegames.flyingball", "Flying Ball", "Try out the new football fever with your dribbling skills.", "flying_ball"),;

    /**
     * packageName is what Platform.isPackageInstalled tests and what installPackage receives,
     * while title doubles as the skin key for the game's font and drawable.
     */
    public String packageName;
    public String description;
    public String iconName;
    public String title;
    private boolean visible = true;

    /**
     * The arguments run packageName, title, description, iconName, which is the order every
     * constant above uses; it differs from the field order.
     */
    private PromotedGame(String packageName, String title, String description, String iconName) {
        this.packageName = packageName;
        this.title = title;
        this.description = description;
        this.iconName = iconName;
    }
}
