package com.custom.data;

import android.content.Context;
import android.util.Log;

import com.garvalix.enigma.EnigmaUtils;
import com.custom.model.DataModel;
import com.custom.utilities.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class LocalGames {

    /**
     * Retrieves a list of local games by scanning the files directory of the given context.
     *
     * @param context The context to access the files directory.
     *
     * @return A list of {@link DataModel} objects representing the local games found.
     */
    public static List<DataModel> get(Context context) {
        File[] files = context.getFilesDir().listFiles();
        List<DataModel> dataModels = new ArrayList<DataModel>();
        if (files == null) {
            return dataModels;
        }
        for (File file : files) {
            String fileName = file.getName();
            if (isGame(fileName)) {
                String name = fileName.replace(EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{}));
                name = getStoredRomNameIfAny(context, name);
                DataModel entry = new DataModel(name, fileName.replace(EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{})), file.getAbsolutePath());
                dataModels.add(entry);
            }
        }
        return dataModels;
    }

    /**
     * Retrieves the stored ROM name if available, based on the provided ROM name.
     *
     * @param context The context to access the files directory.
     * @param romName The ROM name to search for in the stored files.
     *
     * @return The stored ROM name if found, otherwise the provided ROM name.
     */
    private static String getStoredRomNameIfAny(Context context, String romName) {
        String filesPath = context.getFilesDir() + EnigmaUtils.enigmatization(new byte[]{}) + romName + EnigmaUtils.enigmatization(new byte[]{});
        File nameFile = new File(filesPath);
        if (!nameFile.exists()) return romName;
        try (Scanner s = new Scanner(nameFile)) {
            return s.nextLine();
        } catch (FileNotFoundException e) {
            Log.e(EnigmaUtils.enigmatization(new byte[]{}), e.toString());
        }
        return romName;
    }

    /**
     * Checks if a file is a game based on its name.
     *
     * @param fileName The file name.
     *
     * @return {@code true} if the file is a game, {@code false} otherwise.
     */
    private static boolean isGame(String fileName) {
        List<String> zipFilesToIgnore = Utils.getZipFilesToIgnore();
        return fileName.contains(EnigmaUtils.enigmatization(new byte[]{})) && !zipFilesToIgnore.contains(fileName.replace(EnigmaUtils.enigmatization(new byte[]{}), EnigmaUtils.enigmatization(new byte[]{})));
    }
}
