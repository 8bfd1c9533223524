package unnamed;

/**
 * Spawns SlowHazard columns at the left and right edges of the screen, each edge after its own
 * random distance scrolled.
 */
public final class BlockSpawner extends HazardLayer
{

	private int nextLeftSpawn;
	private int nextRightSpawn;

	public BlockSpawner()
	{
		objects = new ObjectList();
		objects.add(new SlowHazard(232, 0, GameMidlet.context.screenHeight / 2, 14, 152));
		objects.add(new SlowHazard(240, GameMidlet.context.screenWidth - 11, GameMidlet.context.screenHeight * 7 / 10, 11, 107));

		// Interval is 16*screenHeight plus 4*[0, screenHeight). With screenHeight 320 that is 5120
		// to 6396 scrolled pixels.
		nextLeftSpawn = (GameMidlet.context.screenHeight << 4) + (EngineUtil.randomBelow(GameMidlet.context.screenHeight) << 2);
		nextRightSpawn = (GameMidlet.context.screenHeight << 4) + (EngineUtil.randomBelow(GameMidlet.context.screenHeight) << 2);
	}

	public final void update(int delta)
	{
		// Walks backwards so that remove(i) does not shift an unvisited object into slot i.
		for(int i = objects.size - 1; i >= 0; i--)
		{
			((GameObject)objects.get(i)).update(delta);

			// An object is dropped once posY passes the water line by more than half its height.
			if(((GameObject)objects.get(i)).posY > Screen.limitY + ((GameObject)objects.get(i)).height / 2)
				objects.remove(i);
		}

		if(nextLeftSpawn < Camera.getInstance().getScrolledPixels())
		{
			switch(EngineUtil.randomBelow(5))
			{
				case 0:
					objects.add(
							new SlowHazard(231, 0, 0, 21, 123));
					break;
				case 1:
					objects.add(
							new SlowHazard(232, 0, 0, 14, 152));
					break;
				case 2:
					objects.add(
							new SlowHazard(233, 0, 0, 24, 115));
					break;
				case 3:
					objects.add(
							new SlowHazard(234, 0, 0, 14, 134));
					break;
				case 4:
					objects.add(
							new SlowHazard(235, 0, 0, 14, 136));
					break;
			}

			// The interval is added to the old deadline, not to the pixels scrolled. After a stall,
			// one hazard spawns per update until the deadline catches up.
			nextLeftSpawn += (GameMidlet.context.screenHeight << 4) + (EngineUtil.randomBelow(GameMidlet.context.screenHeight) << 2);
		}
		if(nextRightSpawn < Camera.getInstance().getScrolledPixels())
		{
			switch(EngineUtil.randomBelow(5))
			{
				case 0:
					objects.add(new SlowHazard(236, GameMidlet.context.screenWidth - 65, 0, 65, 77));
					break;
				case 1:
					objects.add(
							new SlowHazard(237, GameMidlet.context.screenWidth - 29, 0, 29, 123));
					break;
				case 2:
					objects.add(
							new SlowHazard(238, GameMidlet.context.screenWidth - 14, 0, 14, 152));
					break;
				case 3:
					objects.add(
							new SlowHazard(239, GameMidlet.context.screenWidth - 19, 0, 19, 115));
					break;
				case 4:
					objects.add(
							new SlowHazard(240, GameMidlet.context.screenWidth - 11, 0, 11, 107));
					break;
			}

			nextRightSpawn += (GameMidlet.context.screenHeight << 4) + (EngineUtil.randomBelow(GameMidlet.context.screenHeight) << 2);
		}
	}
}
