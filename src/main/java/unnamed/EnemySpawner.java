package unnamed;

/**
 * Four independent deadlines in scrolled pixels spawn FallingHazard, DriftingHazard and Bobber
 * objects. Each deadline adds at most one object per update.
 */
public final class EnemySpawner extends HazardLayer
{

	private int nextLeftSpawn;
	private int nextRightSpawn;
	private int nextBobberSpawn;
	private int nextDriftSpawn;

	public EnemySpawner()
	{
		// Seeds one object of each kind so the screen has content before any deadline passes.
		objects = new ObjectList();
		objects.add(
				new FallingHazard(204, 0, EngineUtil.randomBelow(GameMidlet.context.screenHeight),
						Screen.getImageWidth(204), Screen.getImageHeight(204)));
		objects.add(
				new FallingHazard(213, GameMidlet.context.screenWidth - Screen.getImageWidth(213),
						EngineUtil.randomBelow(GameMidlet.context.screenHeight),
						Screen.getImageWidth(213), Screen.getImageHeight(213)));
		objects.add(
				new Bobber(228, GameMidlet.context.screenHeight / 2 + EngineUtil.randomBelow(GameMidlet.context.screenHeight / 2),
						Screen.getImageWidth(228), Screen.getImageHeight(228)));
		objects.add(
				new DriftingHazard(225, EngineUtil.randomBelow(GameMidlet.context.screenHeight),
						Screen.getImageWidth(225), Screen.getImageHeight(225)));

		// Zero deadlines make each spawner fire on the first update after the view scrolls past
		// zero. A deadline behind the scroll yields one spawn per update until it catches up.
		nextLeftSpawn = 0;
		nextRightSpawn = 0;
		nextBobberSpawn = 0;
	}

	public final void update(int delta)
	{
		for(int i = objects.size - 1; i >= 0; i--)
		{
			((GameObject)objects.get(i)).update(delta);

			// Only FallingHazard objects are removed at the water line. DriftingHazard and Bobber
			// objects stay in the list.
			if(objects.get(i) instanceof FallingHazard && ((FallingHazard)objects.get(i)).getPositionY() > Screen.limitY)
				objects.remove(i);
		}

		if(nextLeftSpawn < Camera.getInstance().getScrolledPixels())
		{
			switch(EngineUtil.randomBelow(9))
			{
				case 0:
					// These hazards always start at the left edge, x = 0.
					objects.add(new FallingHazard(203, 0, 0, Screen.getImageWidth(203),
							Screen.getImageHeight(203)));
					break;
				case 1:
					objects.add(
							new FallingHazard(204, 0, 0, Screen.getImageWidth(204),
									Screen.getImageHeight(204)));
					break;
				case 2:
					objects.add(
							new FallingHazard(205, 0, 0, Screen.getImageWidth(205),
									Screen.getImageHeight(205)));
					break;
				case 3:
					objects.add(
							new FallingHazard(206, 0, 0, Screen.getImageWidth(206),
									Screen.getImageHeight(206)));
					break;
				case 4:
					objects.add(
							new FallingHazard(207, 0, 0, Screen.getImageWidth(207),
									Screen.getImageHeight(207)));
					break;
				case 5:
					objects.add(
							new FallingHazard(208, 0, 0, Screen.getImageWidth(208),
									Screen.getImageHeight(208)));
					break;
				case 6:
					objects.add(
							new FallingHazard(209, 0, 0, Screen.getImageWidth(209),
									Screen.getImageHeight(209)));
					break;
				case 7:
					objects.add(
							new FallingHazard(210, 0, 0, Screen.getImageWidth(210),
									Screen.getImageHeight(210)));
					break;
				case 8:
					objects.add(
							new FallingHazard(211, 0, 0, Screen.getImageWidth(211),
									Screen.getImageHeight(211)));
					break;
			}

			// Interval is screenHeight/2 plus half of [0, screenHeight). With screenHeight 320 that
			// is 160 to 319.
			nextLeftSpawn += GameMidlet.context.screenHeight / 2 + EngineUtil.randomBelow(GameMidlet.context.screenHeight) / 2;
		}
		if(nextRightSpawn < Camera.getInstance().getScrolledPixels())
		{
			switch(EngineUtil.randomBelow(8))
			{
				case 0:
					// These hazards sit flush with the right edge, at x = screenWidth minus the sprite
					// width.
					objects.add(
							new FallingHazard(212, GameMidlet.context.screenWidth - Screen.getImageWidth(212), 0, Screen.getImageWidth(212),
									Screen.getImageHeight(212)));
					break;
				case 1:
					objects.add(
							new FallingHazard(213, GameMidlet.context.screenWidth - Screen.getImageWidth(213), 0,
									Screen.getImageWidth(213), Screen.getImageHeight(213)));
					break;
				case 2:
					objects.add(new FallingHazard(214,
							GameMidlet.context.screenWidth - Screen.getImageWidth(214), 0,
							Screen.getImageWidth(214), Screen.getImageHeight(214)));
					break;
				case 3:
					objects.add(
							new FallingHazard(215, GameMidlet.context.screenWidth - Screen.getImageWidth(215), 0,
									Screen.getImageWidth(215), Screen.getImageHeight(215)));
					break;
				case 4:
					objects.add(
							new FallingHazard(216,
									GameMidlet.context.screenWidth - Screen.getImageWidth(216), 0,
									Screen.getImageWidth(216), Screen.getImageHeight(216)));
					break;
				case 5:
					objects.add(
							new FallingHazard(217,
									GameMidlet.context.screenWidth - Screen.getImageWidth(217), 0,
									Screen.getImageWidth(217), Screen.getImageHeight(217)));
					break;
				case 6:
					objects.add(
							new FallingHazard(218, GameMidlet.context.screenWidth - Screen.getImageWidth(218), 0,
									Screen.getImageWidth(218), Screen.getImageHeight(218)));
					break;
				case 7:
					objects.add(
							new FallingHazard(219, GameMidlet.context.screenWidth - Screen.getImageWidth(219), 0,
									Screen.getImageWidth(219), Screen.getImageHeight(219)));
					break;
			}

			// Interval is screenHeight to 2*screenHeight - 1. With screenHeight 320 that is 320 to
			// 639.
			nextRightSpawn += GameMidlet.context.screenHeight + EngineUtil.randomBelow(GameMidlet.context.screenHeight);
		}
		if(nextDriftSpawn < Camera.getInstance().getScrolledPixels())
		{
			switch(EngineUtil.randomBelow(3))
			{
				case 0:
					objects.add(
							new DriftingHazard(225, 0, Screen.getImageWidth(225),
									Screen.getImageHeight(225)));
					break;
				case 1:
					objects.add(
							new DriftingHazard(226, 0, Screen.getImageWidth(226),
									Screen.getImageHeight(226)));
					break;
				case 2:
					objects.add(
							new DriftingHazard(227, 0, Screen.getImageWidth(227),
									Screen.getImageHeight(227)));
					break;
			}

			// Interval is screenHeight plus half of [0, screenHeight). With screenHeight 320 that is
			// 320 to 479.
			nextDriftSpawn += GameMidlet.context.screenHeight + EngineUtil.randomBelow(GameMidlet.context.screenHeight) / 2;
		}
		if(nextBobberSpawn < Camera.getInstance().getScrolledPixels())
		{
			switch(EngineUtil.randomBelow(3))
			{
				case 0:
					objects.add(
							new Bobber(228, 0, Screen.getImageWidth(228),
									Screen.getImageHeight(228)));
					break;
				case 1:
					objects.add(
							new Bobber(229, 0, Screen.getImageWidth(228),
									Screen.getImageHeight(228)));
					break;
				case 2:
					objects.add(
							new Bobber(230, 0, Screen.getImageWidth(228),
									Screen.getImageHeight(228)));
					break;
			}

			// Interval is screenHeight/2 plus [0, screenHeight). With screenHeight 320 that is 160 to
			// 479.
			nextBobberSpawn += GameMidlet.context.screenHeight / 2 + EngineUtil.randomBelow(GameMidlet.context.screenHeight);
		}
	}
}
