package unnamed;

public final class Level {

    public ObjectList sprites;

    public static Level instance;

    public int stepTime;

    private Vec2 nextPosition;

    private Vec2 nextVelocity;

    private int[] boxA = new int[4];
    private int[] boxB = new int[4];

    public boolean demo;

    public Level() {
        this.stepTime = 1092;
        this.sprites = new ObjectList();
        this.nextPosition = new Vec2();
        this.nextVelocity = new Vec2();
    }

    public final void drawBounds() {
        for (int i = 0; i < sprites.size; i++) {
            PhysicsActor actor = (PhysicsActor) sprites.elements[i];
            actor.drawBounds();
        }
    }

    public final void moveSprites() {
        for (int i = 0; i < sprites.size; i++) {
            PhysicsActor actor = (PhysicsActor) sprites.elements[i];

            if (!actor.physicsOn)
                continue;

            // nextVelocity and nextPosition are reused scratch vectors, so the velocity is
            // copied before being read twice.
            nextVelocity.set(actor.velocity);

            nextPosition.set(actor.position);
            nextPosition.x += nextVelocity.x;
            nextPosition.y += nextVelocity.y;

            // Position is applied before the new velocity is computed, so each step moves by the
            // velocity from the previous tick.
            actor.setPosition(nextPosition);

            nextVelocity.set(actor.velocity);
            if (actor.gravityOn) {
                nextVelocity.y += GameConstants.gravity;
            }
            nextVelocity.y += actor.getAccelY();
            // Friction takes friction.x off the size of the x velocity and stops it at zero, so an x
            // velocity smaller than friction.x comes to rest instead of crossing zero.
            if (nextVelocity.x > 0) {
                nextVelocity.x -= actor.friction.x;
                if (nextVelocity.x < 0)
                    nextVelocity.x = 0;
            }
            if (nextVelocity.x < 0) {
                nextVelocity.x += actor.friction.x;
                if (nextVelocity.x > 0)
                    nextVelocity.x = 0;
            }

            actor.setVelocity(nextVelocity);
        }
    }

    /**
     * Box test runs twice: plain bounds first, and only on a miss a widened shield box, so a
     * direct hit never also refreshes the shield.
     */
    public final void resolveCollisions() {
        for (int i = 0; i < sprites.size; i++) {
            PhysicsActor actorA = (PhysicsActor) sprites.elements[i];

            if (!actorA.collidable || !actorA.checksContacts)
                continue;

            for (int j = 0; j < sprites.size; j++) {
                PhysicsActor actorB = (PhysicsActor) sprites.elements[j];

                if (j == i || !actorB.collidable)
                    continue;

                actorA.computeBounds(boxA);
                actorB.computeBounds(boxB);

                // boxes are {left, top, width, height} with y growing upwards
                boolean hit = (boxA[0] + boxA[2] >= boxB[0] && boxA[0] <= boxB[0] + boxB[2])
                    ? (boxA[1] - boxA[3] <= boxB[1] && boxA[1] >= boxB[1] - boxB[3])
                    : false;

                if (hit) {
                    actorA.onContact(actorB);
                    continue;
                }

                // Widens the shield box by 8 on the left and 16 in total width and height, so a
                // player just outside still refreshes it.
                if (actorB instanceof ShieldState && actorA instanceof Player) {
                    boxB[0] -= FixedMath.unscale(8);
                    boxB[2] += FixedMath.unscale(16);
                    boxB[3] += FixedMath.unscale(16);

                    hit = (boxA[0] + boxA[2] >= boxB[0] && boxA[0] <= boxB[0] + boxB[2])
                        ? (boxA[1] - boxA[3] <= boxB[1] && boxA[1] >= boxB[1] - boxB[3])
                        : false;

                    if (hit) {
                        ((ShieldState) actorB).onTargetRefreshed((Player) actorA);
                    }
                }
            }
        }
    }
}
