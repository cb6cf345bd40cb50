/*
 * Records microphone audio to an MP3 file on a background thread. start sets the shared volatile
 * flag and launches a thread running record. That thread reads PCM chunks from AudioRecord, scales
 * them to ints, encodes them with the LAME instance newLame builds, and appends each encoded chunk
 * to the file. stop clears the flag and joins the thread, so it returns after the encoder is
 * flushed and the recorder, encoder and file are released. stop needs a prior start, since it
 * joins the thread that start created.
 */
package com.neusoft.bookengine.engine;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone (mono, 16-bit PCM) on its own thread into an MP3 file, encoded with
 * jump3r's LAME. Its low-level API is used because LameEncoder needs javax.sound, which Android lacks.
 */
public class MP3Recorder {

	private static final String TAG = "MP3Recorder";
	private final String mPath;
	private final int mSampleRate;
	/**
	 * Written by start and stop on the caller's thread and polled by the recording loop; volatile
	 * makes the loop see the change.
	 */
	private volatile boolean mRecording = false;
	private Thread mThread = null;

	public MP3Recorder(String path, int sampleRate) {
		mPath = path;
		mSampleRate = sampleRate;
	}

	public void start() {
		// Set before the thread starts, so the loop's first check already sees true.
		mRecording = true;
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				record();
			}
		});
		mThread.start();
	}

	/** Ends the recording and returns once the file is complete. */
	public void stop() {
		mRecording = false;
		try {
			mThread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt status; stop then returns without waiting, possibly before
			// the file is complete.
			Thread.currentThread().interrupt();
		}
	}

	private void record() {
		// The minimum size for this rate, mono and 16-bit also fixes how many samples each loop
		// pass reads.
		int bufferSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		Lame lame = newLame();
		// lame_init gives default flags; they are adjusted below and must be committed by
		// lame_init_params before any encode call.
		LameGlobalFlags flags = lame.lame_init();
		flags.num_channels = 1;
		flags.in_samplerate = mSampleRate;
		flags.write_id3tag_automatic = false;
		lame.lame_init_params(flags);

		// Two bytes per 16-bit sample, so for example 3584 bytes gives 1792 shorts per read.
		short[] pcm = new short[bufferSize / 2];
		int[] samples = new int[pcm.length];
		// Worst-case MP3 output for one chunk is 1.25 bytes per sample plus 7200, so 1792 samples
		// gives 2240 + 7200 = 9440 bytes.
		byte[] mp3 = new byte[(int) (1.25 * pcm.length) + 7200];
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(mPath);
			audioRecord.startRecording();
			while (mRecording) {
				int read = audioRecord.read(pcm, 0, pcm.length);
				// Shifting by 16 puts each sample in the top half of an int, so 32767 becomes
				// 2147418112 and -32768 becomes -2147483648.
				for (int i = 0; i < read; i++) {
					samples[i] = pcm[i] << 16; // LAME's int input spans the full int range
				}
				if (read > 0) {
					// The same array fills both channel arguments because the input is mono; the
					// call returns how many MP3 bytes it wrote into mp3.
					out.write(mp3, 0, lame.lame_encode_buffer_int(flags, samples, samples, read, mp3, 0, mp3.length));
				}
			}
			// Flushing emits the frames LAME still holds; without it the end of the recording
			// would be missing from the file.
			out.write(mp3, 0, lame.lame_encode_flush(flags, mp3, 0, mp3.length));
		} catch (IOException e) {
			Log.e(TAG, "record " + mPath, e);
		} finally {
			// Runs after an IOException too, so the microphone and encoder state are freed either
			// way.
			audioRecord.stop();
			audioRecord.release();
			lame.lame_close(flags);
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "close " + mPath, e);
			}
		}
	}

	/** Wires LAME's modules together, as jump3r's own LameEncoder does. */
	private static Lame newLame() {
		Lame lame = new Lame();
		GainAnalysis ga = new GainAnalysis();
		BitStream bs = new BitStream();
		Presets p = new Presets();
		QuantizePVT qupvt = new QuantizePVT();
		Quantize qu = new Quantize();
		VBRTag vbr = new VBRTag();
		Version ver = new Version();
		ID3Tag id3 = new ID3Tag();
		Reservoir rv = new Reservoir();
		Takehiro tak = new Takehiro();
		MPGLib mpg = new MPGLib();
		Interface intf = new Interface();
		Common common = new Common();
		// Each setModules call hands a module the references it calls into; leaving one out leaves
		// that reference unset.
		lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
		bs.setModules(ga, mpg, ver, vbr);
		id3.setModules(bs, ver);
		p.setModules(lame);
		qu.setModules(bs, rv, qupvt, tak);
		qupvt.setModules(tak, rv, lame.enc.psy);
		rv.setModules(bs);
		tak.setModules(qupvt);
		vbr.setModules(lame, bs, ver);
		mpg.setModules(intf, common);
		intf.setModules(vbr, common);
		return lame;
	}
}
