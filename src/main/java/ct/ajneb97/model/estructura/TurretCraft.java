package ct.ajneb97.model.estructura;

import java.util.List;

/**
 * A crafting recipe as written in the turret file: three shape rows and "C;MATERIAL" ingredients.
 * Only kept; no recipe is registered from it.
 */
public class TurretCraft {
    private List<String> shape;
    private List<String> ingredients;

    public TurretCraft(List<String> shape, List<String> ingredients) {
        this.shape = shape;
        this.ingredients = ingredients;
    }
}
