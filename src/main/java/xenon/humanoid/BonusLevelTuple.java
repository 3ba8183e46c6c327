package xenon.humanoid;

/**
 * Helper class that maintains information about what the bonus points
 * are for a specific level.
 */
public class BonusLevelTuple
{
    public int award_level;
    public int bonus_points;

    /**
     * Pairs a level with its bonus. Both values are stored as given, with no checks.
     */
    public BonusLevelTuple(int award_level, int bonus_points)
    {
        this.award_level  = award_level;
        this.bonus_points = bonus_points;
    }
}
