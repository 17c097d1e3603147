package ct.ajneb97.utils;

import ct.ajneb97.model.PlayerTurret;

import java.util.Random;

import org.bukkit.configuration.file.FileConfiguration;

public class UtilsTurrets {

    /**
     * Offset in blocks, either sign, for a missed shot. Both values are on the 0-10000 scale of
     * the accuracy roll: the further the roll passed the accuracy, the wider the miss, from 0.5
     * up to 0.5 + (roll-accuracy)/1000 blocks.
     */
    public static double getAccuracyFail(int accuracyProbability, int accuracy){
        Random random = new Random();
        double fail = 0.5 + random.nextDouble()*(accuracyProbability-accuracy)/1000;
        return random.nextBoolean() ? fail : -fail;
    }

    // health_bar.amount symbols, the current health share in color_full and the rest in color_empty
    public static String getHealthBar(FileConfiguration config, PlayerTurret playerTurret, int healthMax){
        String symbol = config.getString("health_bar.symbol");
        int amount = config.getInt("health_bar.amount");
        int full = (int) Math.round((double) playerTurret.getCurrentHealth()*amount/healthMax);
        StringBuilder bar = new StringBuilder(config.getString("health_bar.color_full"));
        for(int i=0;i<amount;i++){
            if(i == full) bar.append(config.getString("health_bar.color_empty"));
            bar.append(symbol);
        }
        return bar.toString();
    }

    public static int getHealthPercentage(FileConfiguration config, PlayerTurret playerTurret, int healthMax){
        return (int) Math.round((double) playerTurret.getCurrentHealth()*100/healthMax);
    }
}
