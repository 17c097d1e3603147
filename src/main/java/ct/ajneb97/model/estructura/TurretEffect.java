package ct.ajneb97.model.estructura;

/**
 * Particles and sound of a shot or an impact. Sound is "NAME;volume;pitch". Separation is the gap
 * between particles of an instant beam; the parabolic values are the number of steps of the arc
 * and the seconds between steps.
 */
public class TurretEffect {
    private String particle;
    private int particleAmount;
    private double particleSeparation;
    private String sound;
    private double parabolicSeparation;
    private double parabolicSpeed;

    public TurretEffect(String particle, int particleAmount, double particleSeparation, String sound,
                        double parabolicSeparation, double parabolicSpeed) {
        this.particle = particle;
        this.particleAmount = particleAmount;
        this.particleSeparation = particleSeparation;
        this.sound = sound;
        this.parabolicSeparation = parabolicSeparation;
        this.parabolicSpeed = parabolicSpeed;
    }

    public String getParticle() {
        return particle;
    }

    public int getParticleAmount() {
        return particleAmount;
    }

    public double getParticleSeparation() {
        return particleSeparation;
    }

    public String getSound() {
        return sound;
    }

    public double getParabolicSeparation() {
        return parabolicSeparation;
    }

    public double getParabolicSpeed() {
        return parabolicSpeed;
    }
}
